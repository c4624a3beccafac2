/*
 * Hosts a payment page in a WebView and watches every page it starts, leaving when the URL
 * contains the return URL from the launching intent, or a failure or error page. onCreate reads
 * the serialized item and both URLs from the extras. It wires PaymentWebViewClient for navigation
 * and WebViewChromeClient for the progress bar, then loads the payment URL. currURL stays null
 * until the return URL is seen, and the header back button uses it to choose between a cancel
 * confirmation, which runs LoadData2, and a prompt to check booking history. The hardware back key
 * is held here, so the header button is the in-screen way out.
 */
package dranerio.bigmovies.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.provider.CommonProvider;

public class PGActivity extends BigMoviesBaseActivity{
	private GlobalItem _gItem;
	private String paymentUrl;
	/**
	 * Null until onPageStarted sees the return URL; the back button reads it to tell whether the
	 * payment flow has reached its end.
	 */
	private String currURL = null;
	private WebView webview = null;
	private ProgressBar ProgressBar_Webview;
	private RelativeLayout rlWebviewContainer;
	private String returnUrl = null;
	int tempLength = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.con_layout);
		_gItem = (GlobalItem) getIntent().getSerializableExtra("data");
		// The extras must hold "dataul" and "datarul"; with a null returnUrl the first
		// onPageStarted call throws on toLowerCase.
		paymentUrl = getIntent().getExtras().getString("dataul");
		returnUrl = getIntent().getExtras().getString("datarul");
		TextView tvHeading = (TextView)findViewById(R.id.tvHeaderTitle);
		tvHeading.setText("Payment Gateway");
		
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebChromeClient(new WebViewChromeClient());
		webview.setWebViewClient(new PaymentWebViewClient());
		
		WebSettings webSettings = webview.getSettings();  
		webSettings.setJavaScriptEnabled(true);  
		// Taking focus on every press and release lets the page's input fields get focus;
		// returning false leaves the touch for the WebView's own handling, so scrolling and clicks
		// still work.
		webview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
            {
				switch (event.getAction()) 
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) 
                        {
                            v.requestFocus();
                        }
                        break;
                }
                    return false;
            }
		});
		// Page callbacks arrive later on the main thread, after onCreate returns, so the progress
		// bar and container looked up below are set before the clients use them.
		webview.loadUrl(paymentUrl);
		ProgressBar_Webview = (ProgressBar)findViewById(R.id.progressBar1);
		rlWebviewContainer= (RelativeLayout)findViewById(R.id.rlwebview);
		
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(onBackClickListener);
		
    }
	private android.view.View.OnClickListener onBackClickListener= new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A null currURL means the return URL was never reached, so the user is asked to
			// confirm cancelling; otherwise the flow ended and only the booking-history notice is
			// shown.
			if(currURL==null)
			{
				new AlertDialog.Builder(PGActivity.this).setTitle("Alert!").setMessage("Do want to cancel this transaction?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								// The dialog does not close this screen; LoadData2's reply decides
								// whether it moves on to BigMoviesActivity or shows an error.
								LoadData2();
							}
						}) .setNegativeButton("No", new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int id) {
		                                    dialog.cancel();
		                            }
		                    }).show();
			}
			else
			{
			new AlertDialog.Builder(PGActivity.this)
				.setTitle("Alert!")
				.setMessage("Please check your booking history.")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
					{
						Intent intent = new Intent(PGActivity.this, BigMoviesActivity.class);
						// CLEAR_TOP finishes the activities above an existing BigMoviesActivity in
						// the task, so this payment screen does not stay beneath it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				})
			.show();
			}
		}
		
	};
	private class WebViewChromeClient extends WebChromeClient
	{
		/**
		 * Each update moves the bar; at 40 the bar shows 40 and stays visible, and at 100 it is
		 * reset to 0 and hidden until the next page load raises it again.
		 */
		public void onProgressChanged (WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
			ProgressBar_Webview.setProgress(newProgress);
			if( newProgress == 100 )
			{
				ProgressBar_Webview.setProgress(0);
				ProgressBar_Webview.setVisibility(View.GONE);
			} else {
				ProgressBar_Webview.setVisibility(View.VISIBLE );
				}
		}



}
	private class PaymentWebViewClient extends WebViewClient {
		/**
		 * The match is a case-insensitive substring: a returnUrl of "Done.aspx" matches a started
		 * URL containing "done.ASPX?id=7". The return URL is tested first, so a URL holding both
		 * it and "errorpage.aspx" still goes to BigMoviesActivity.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			// Reaching the return URL means the payment flow has finished
			if(url.toLowerCase().contains(returnUrl.toLowerCase()))
			{
				// Recording the URL switches the back button to the booking-history notice from
				// here on.
				currURL=url;
				// Removing the container's children takes the WebView off screen before the next
				// activity starts.
				rlWebviewContainer.removeAllViews();
				Intent intent = new Intent(PGActivity.this, BigMoviesActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
			else if(url.toLowerCase().contains("failurepage.aspx")||url.toLowerCase().contains("errorpage.aspx"))
			{
				// Failure and error pages open LastTransactionActivity without clearing the stack,
				// and currURL stays null.
				Intent intent = new Intent(PGActivity.this, LastTransactionActivity.class);
				startActivity(intent);
			}
					
		}
		
		@Override
		public void onPageFinished(WebView view, String url) 
		{

		}
		
		/**
		 * Loading every link in this same WebView and returning true keeps navigation inside the
		 * app, so onPageStarted sees each URL, including the return URL.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed without calling super, so the default back action never runs on
        // this screen; other keys keep their normal handling.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        else
            return super.onKeyDown(keyCode, event);
	}
	/**
	 * Sends two fields of the GlobalItem through CommonProvider; the reply is first passed to
	 * CheckException, and only a non-error first entry leads back to BigMoviesActivity.
	 */
	private void LoadData2(){
		String[] arr={_gItem.param1,_gItem.param21};
		new CommonProvider(this, Common.A,arr){
			@Override
			protected void onPostExecute(String result) {
				try {
					ArrayList<ExceptionItem> exItem=CheckException(result);
					// An empty list from CheckException makes get(0) throw, which lands in the
					// catch below.
					if(!exItem.get(0).getIsError())
					{
						Intent intent = new Intent(PGActivity.this, BigMoviesActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					else 
					{
						AlertMessage("Alert",exItem.get(0).getError() );
					}

				} catch (Exception e) {
					// Any failure while handling the reply is turned into its stack trace text and
					// passed to ExceptionHandeler with Common.email.
					StringWriter _sw = new StringWriter();
					PrintWriter _pw = new PrintWriter(_sw);
					e.printStackTrace(_pw);
					ExceptionHandeler("Error occured when processing your request", _sw.toString(),Common.email);
				}
				// Runs after success, error and catch alike, so the dialog closes whatever the
				// reply was.
				closedialog();	
			}

		}.execute();
	}
}
