/*
 * Builds one page of a help screen as a LinearLayout. The int given to either constructor picks
 * one of fourteen topics, indexes 0 to 13. init inflates the help_content layout and puts a
 * plain-text title in one TextView. It puts an HTML body, rendered by Html.fromHtml, in the other
 * TextView, then adds the inflated view to this layout. Several bodies are assembled at run time
 * from string resources (help_venue, help_website, help_email, help_phone), so their wording
 * depends on those resources.
 */
package dranerio.bigmovies.libs;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranerio.bigmovies.ui.R;

/**
 * Holds one child, the inflated help_content view; the topic is fixed at construction because init
 * is private and runs only from the constructors.
 */
public class ButtonPage extends LinearLayout {

    /**
     * The third argument is used as the topic index, not as a style; super receives only the
     * context and attribute set.
     */
    public ButtonPage(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet);
        init(i);
    }

    /**
     * init runs after super, so getContext and getResources are ready for the inflation and
     * resource lookups inside it.
     */
    public ButtonPage(Context context, int i) {
        super(context);
        init(i);
    }
  
    /**
     * Runs once per instance; a second call would inflate and add another child beside the first.
     */
    private void init(int i) {
    		
        TextView helpName;
        TextView helpContent;
        // Each case reassigns this before appending to it, then hands the finished string to
        // Html.fromHtml once.
        String values = "";
        // WRAP_CONTENT in both directions makes the help page only as large as its text, not as
        // large as this layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService
      (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the XML root's own layout params are not applied and
        // layoutParams decides its size when addView runs.
        View view = inflater.inflate(R.layout.help_content, null);

        // Both ids must exist in help_content; otherwise findViewById returns null and the first
        // setText throws.
        helpName = (TextView) view.findViewById(R.id.tvHelpName);
        helpContent = (TextView) view.findViewById(R.id.tvHelpContent);
        // Index mapping: 0 login, 1 movie information, 2 offers, 3 booking, 4 payment, 5 order
        // history, 6 email/SMS and pickup, 7 refunds, 8 cancellation, 9 child age, 10 ticket
        // limit, 11 checkout time limit, 12 purchase errors, 13 transaction security.
        switch (i) {
            case 0:
            	helpName.setText("Login / Registration :");                
            	// The venue name from help_venue is spliced in mid-sentence; the literals around
            	// it supply the space before it and the full stop after it.
            	values = "If you are a new customer you have to click on the Register option during the booking flow and register yourself by filling the Personal Details. On registering you will receive confirmation message on the screen and you will also receive an instant email confirming your registration. You are now a registered user of ";
            	values += getResources().getString(R.string.help_venue);
            	values += ". After registration, you can go ahead book tickets to your favourite Movies, Plays, Sports and events anytime. Already registered user can directly login and book the movie tickets as required.";
            	// Rendered through Html.fromHtml like every other case, so any & or < in the venue
            	// resource would be read as markup.
            	helpContent.setText((Html.fromHtml(values)));
                break;
            case 1:
            	helpName.setText("Where can the customers look for information regarding the movies?");
            	// A fixed string with no resource lookups, so this topic reads the same whatever
            	// the string resources hold.
            	values = "The customer can use the app to know movie release date, advance booking, movies shown around the clock and view the information. The customer can also book the tickets securely using all type of debit and credit cards around the clock throughout the year. You can pick the ticket(s) in the theatre premises showing the confirmation code sent to you thro sms / print-out or the order status in your smart phone.";
            	helpContent.setText((Html.fromHtml(values)));
                break;
            case 2:
            	helpName.setText("Offers :");
            	// The double space after "the" collapses to one when fromHtml renders the text.
            	values = "We do have lots of offers running from various banks and credit cards. Check the  offer related pages or at the payment page to know more on the offers. Do not forget to check the terms and conditions of the offer before you complete the transaction";
            	helpContent.setText((Html.fromHtml(values)));
                break;
            case 3:
            	helpName.setText("Ticket Booking :");
            	values = "Using your login id (email id that you registered in ";
            	// help_website sits inside the parenthesis opened by the previous literal, which
            	// the next literal closes.
            	values += getResources().getString(R.string.help_website);
            	values += ") you can book your tickets by selecting the theatre under the preferred location book your favourite movie by selecting the theatre name, the movie name, show date, show timings, the class, the seat no, no of tickets to be booked. You can also book movie tickets for your family or friends.";
            	// Html.fromHtml collapses ordinary spaces, so the indent and the gap around the
            	// asterisk need the &nbsp; entities. The paired <br /> tags give a blank line
            	// above and below.
            	values += "<br /><br />&nbsp;&nbsp;&nbsp;*&nbsp;&nbsp;You can choose your theatre based on preferred location<br /><br />";
            	values += "Tickets can also be  booked for Plays, Dramas, Music concerts and other events following the same flow.";
            	helpContent.setText((Html.fromHtml(values)));
                break;
            case 4:
            	helpName.setText("Payment :");
            	// Plain text with no tags or lookups, passed through fromHtml only for consistency
            	// with the other cases.
            	values = "You can book your favourite movie tickets by using all type of Debit and Credit cards We accept Visa, Master, Maestro Cards.";
            	helpContent.setText((Html.fromHtml(values)));
                break;
            case 5:
            	helpName.setText("Order History :");
            	// The br pair ends the first paragraph with a blank line, because a plain newline
            	// would be collapsed by fromHtml.
            	values = "After completing the ticket booking check the status of the order in the order history.<br/><br/>";
            	// Order Status is wrapped in a span with an inline colour style, the only styled
            	// run in this body.
            	values += "If you did not get the confirmation page or an SMS or Email confirming the booking, check the order history/status page to know the status of the order, in case you do not find the order details of your booking, We apologize for the inconvenience caused while booking the movie tickets. If you have completed the payment process and the order is not reflecting in the <span style='color:#C03'>Order Status</span> We will not charge for the transaction. In case the amount is charged, refund would happen in 3-10 business days for the full amount. We are sorry for the inconvenience. Please try booking again. For any support related to a failed transaction email us at ";
            	// The support email and phone both come from resources, so changing help_email or
            	// help_phone updates this text without code changes.
            	values += getResources().getString(R.string.help_email);
            	values += " with email address, transaction date and theatre name. You can also reach us at ";
            	values += getResources().getString(R.string.help_phone);
            	// The two spaces before "for" collapse to one after rendering.
            	values += "  for assistance.";
            	helpContent.setText((Html.fromHtml(values)));
                break;
            case 6:
            	helpName.setText("Email / SMS :");
            	// Paragraphs in this body are separated by br pairs, and each following literal
            	// starts right after one.
            	values = "On booking your movie ticket successfully an sms or email confirmation or order details in your smart phone will be sent automatically , the customer can always collect the ticket showing the confirmation sms / print out of online movie bookings at the counter.<br/><br/>From Sep 27 2011 you may miss SMS confirmation and updates from ";
            	values += getResources().getString(R.string.help_venue);
            	values += " if you have registered on Do Not Call List, to continue receive SMS, please SMS STOP DND to 1909.<br/><br/>";
            	values += "You are also required to carry the Credit/Debit/Cash card used for booking the tickets.<br/><br/>";
            	// fromHtml decodes &#39; to an apostrophe. This bold question heading lives inside
            	// the body text, not in helpName.
            	values += "In case if your booking movie tickets for your family or friends then the photocopy of the card used for booking the ticket has to be shown along with print out for collecting the  ticket at the counter. This is to ensure that the person who has booked the ticket is the bonafide owner of the card.<br/><br/><b>How and when can I pickup my tickets once I&#39;ve made a purchase on ";
            	values += getResources().getString(R.string.help_venue);
            	// Closes the bold heading opened in the previous literal, so the venue name
            	// inserted between them is bold as well.
            	values	+= "?</b><br/><br/>";
            	values += "We do not do home delivery of movie tickets,  select events might have an option for home delivery, check the respective events for more details. You may pick up your tickets at the theatre, venue you&#39;ve purchased tickets for only on the show date prior to the show timings. For collecting the tickets it is required that you produce the purchasing credit card, photo id along with the confirmation number provided.";
            	helpContent.setText((Html.fromHtml(values)));
                break;
            case 7:
            	helpName.setText("Refund Process :");
            	// The cancelled-event question is set in bold inside the body, and the literal
            	// ends mid-sentence for the help_venue lookup to continue.
            	values = "The right to cancellation of movie or postponing the movie will occur very rarely and rests with the theatre management. The customers will be informed in advance and the amount will be automatically refunded to their debit or credit or cash card bank account within 7 or 10 business working days. The theatre won't be liable for travel or any other expense incurred by the customer.<br/><br/>In case if the amount got debited from your credit or debit or cash card but tickets are booked /confirmed then the amount will be automatically refunded to your bank account within 7 to 10 business working days.<br/><br/><b>What is the policy for obtaining a refund for cancelled/postponed events?</b><br/><br/>If an event is ever cancelled or postponed by a promoter, team, band or venue associated with ";
            	values += getResources().getString(R.string.help_venue);
            	// This body inserts help_venue three times and help_website once, each between
            	// literals that carry their own spacing and punctuation.
            	values	+= ", we will not be able to inform you or refund or exchange procedures for that event. In order to receive a refund or an exchange that may be offered, you will have to comply with the promoter's, team's or venue's instructions or deadlines, which, along with the decision about whether or not to issue a refund or an exchange, may be at the promoter's, team's or venue's discretion. If ";
				values += getResources().getString(R.string.help_venue);
				values += " issues you a refund for a ticket, it will issue a refund of the ticket's face value paid only and not the facility fee and the convenience charge. In no event will delivery prices or any other fees or amounts be refund. If a refund is issued, it will be issued using the same method of payment that was used to purchase the tickets. If a credit card was used to make the refunded purchase, then only that actual credit card will receive the credit for the refund. ";
				values += getResources().getString(R.string.help_venue);
				values += " will not be liable for travel or any other expenses that you or anyone else incurs in connection with a cancelled or postponed event. If the event was moved or rescheduled, the venue or promoter may set refund limitations. If your event has not been cancelled or postponed refunds are not allowed. Policies set forth by our clients, including venues, teams and theatres prohibit ";
				values += getResources().getString(R.string.help_website);
				values += " from issuing exchanges or refunds after a ticket has been purchased or for lost, stolen, damaged, or destroyed tickets.";
				helpContent.setText((Html.fromHtml(values)));
                break;
            case 8:
                helpName.setText("Ticket Cancellation/Change of show timings, date, seat :");
                // help_website is inserted once, between this literal and the closing sentence
                // below.
                values = "As per Government law tickets once sold cannot be cancelled or replaced. Also change of show timing or date or seat is not possible once the ticket is booked. Policies set forth by our clients, including venues, event organisers and theatres prohibit ";
                values += getResources().getString(R.string.help_website);
				values += " from issuing exchanges or refunds after a ticket has been purchased or for lost, stolen, damaged, or destroyed tickets.";
				helpContent.setText((Html.fromHtml(values)));
                break;
            case 9:
                helpName.setText("Age limit for children requiring a ticket :");
            	// Fixed text only; the ages are stated, and nothing in this view checks them.
            	values = "Children aged 3 years and above will require a separate ticket. For Adult movie below age group of 18 will not be allowed.";
            	helpContent.setText((Html.fromHtml(values)));
                break;
            case 10:
                helpName.setText("How many tickets can I book in one transaction?");
            	// The limit of 10 is text only and is not enforced here; the bulk-booking contact
            	// comes from help_phone.
            	values = "You are allowed to book maximum of 10 tickets per transaction. For Bulk booking you can reach us on ";
            	values += getResources().getString(R.string.help_phone);
				values += ".";
            	helpContent.setText((Html.fromHtml(values)));
                break;
            case 11:                
                // The only title built with a resource lookup; every other helpName is a literal.
                helpName.setText("Why does " + getResources().getString(R.string.help_venue) + " enforce a time limit when making purchases online?");
            	// fromHtml decodes &quot; to a double quote. The five-minute window is text only,
            	// and this view enforces no timer.
            	values = "When you are shopping for tickets, you are &quot;holding&quot; real inventory. No one else can purchase those tickets unless you release them by not completing your order. Due to high demand, we've implemented a time limit during the checkout process. Each checkout page is assigned a different time limit based on the type of information we need from you. If you exceed the posted time on the page, the tickets you are holding are released for others to purchase. You have about five minutes total to complete your purchase. This gives as many people as possible a chance to purchase tickets.";
            	helpContent.setText((Html.fromHtml(values)));
                break;
            case 12:
            	helpName.setText("What if I received an error when trying to buy tickets?");
            	// Repeats the failed-transaction wording of topic 5 but ends at the support email,
            	// without the phone line.
            	values = "Sorry for the inconvenience you have encountered with our online service. Before re-attempting your purchase, we recommend that you check your order status. If an order was placed, the order status will appear on the page just after you sign in. If no order appears in your Order History, we recommend that you then re-attempt your purchase.<br/><br/>If you have completed the payment process and the order is not reflecting in the Order Status We will not charge for the transaction. In case the amount is charged, refund would happen in 3-10 business days for the full amount. We are sorry for the inconvenience. Please try booking again. For any support related to a failed transaction email us at ";
            	values += getResources().getString(R.string.help_email);
            	values += " with email address, transaction date and theatre name.";
            	helpContent.setText((Html.fromHtml(values)));
            	break;
            case 13:
            	helpName.setText("How do I know that my transaction is secure and that my personal information is protected?");
            	// The body opens with the venue name itself, and the literal after it supplies the
            	// leading space.
            	values = getResources().getString(R.string.help_venue);
            	values += " ensures a safe and secure customer buying experience. Our service is equipped with the latest computer technology making sure of transaction security. All transactions conducted on our website is through a secure browser protected by the industry standard and the best software available today for secure online commerce business.";
            	helpContent.setText((Html.fromHtml(values)));
            	break;
            // An unknown index sets no text, yet the layout is still added below, showing whatever
            // help_content defines.
            default:
                break;
        }
        // TOP gravity keeps the single child at the top when this layout is taller than the help
        // text.
        this.setGravity(Gravity.TOP);
        // Attaches the page as this layout's only child, sized by the WRAP_CONTENT params built
        // above.
        this.addView(view, layoutParams);
    }
}
