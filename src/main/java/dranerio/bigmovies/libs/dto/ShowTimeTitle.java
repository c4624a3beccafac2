/*
 * Header row of ShowTimeAdapter; the adapter sets its title from a theatre's name, and isSection
 * returns true.
 */
package dranerio.bigmovies.libs.dto;

public class ShowTimeTitle implements Item {
 
    private String title;
 
    public ShowTimeTitle(String title) {
        this.title = title;
    }
 
    public String getTitle() {
        return title;
    }
 
    public void setTitle(String Title) {
        this.title = Title;
    }
 
    @Override
    public boolean isSection() {
        return true;
    }
}
