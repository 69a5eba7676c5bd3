/*
 * Holds a page's display settings: free-text fields such as heading, header, footer, caption and
 * note, two Boolean flags, and a page number, page count and page name. Every field is public and
 * each getter returns its field unchanged, so a value set through a setter and one written
 * directly are the same. Unlike the String fields, which start as null, the flags and page values
 * have non-null starting values.
 */
package app.data.model.page;

public class PageSettings {

    public String alias;
    public String path;
    public String url;
    public String heading;
    public String subtitle;
    public String label;
    public String header;
    public String footer;
    public String summary;
    public String caption;
    public String comment;
    public String note;
    public String tag;
    /**
     * Both flags start as FALSE, but because they are boxed, setVisible(null) or setEnabled(null)
     * makes the getter return null, and unboxing that into a boolean throws NullPointerException.
     */
    public Boolean visible = false;
    public Boolean enabled = false;

    /**
     * Both counters start at -1, not Java's default 0, so a fresh object's getPageNumber() returns
     * -1 and a check such as pageCount > 0 fails until a setter runs.
     */
    public int pageNumber = -1;
    public int pageCount = -1;
    /**
     * Starts as "" rather than null, so a fresh object's getPageName() returns an empty string
     * while getAlias() returns null.
     */
    public String pageName = "";

    public int getPageNumber(){
        return pageNumber;
    }

    public void setPageNumber(int n){
        pageNumber = n;
    }

    public String getPageName(){
        return pageName;
    }

    public void setPageName(String s){
        pageName = s;
    }

    public int getPageCount(){
        return pageCount;
    }

    public void setPageCount(int n){
        pageCount = n;
    }

    public String getAlias(){
        return alias;
    }

    public void setAlias(String s){
        alias = s;
    }

    public String getPath(){
        return path;
    }

    public void setPath(String s){
        path = s;
    }
    public String getUrl(){
        return url;
    }

    public void setUrl(String s){
        url = s;
    }
    public String getHeading(){
        return heading;
    }

    public void setHeading(String s){
        heading = s;
    }

    public String getLabel(){
        return label;
    }

    public void setLabel(String s){
        label = s;
    }

    public String getHeader(){
        return header;
    }

    public void setHeader(String s){
        header = s;
    }

    public String getFooter(){
        return footer;
    }

    public void setFooter(String s){
        footer = s;
    }

    public String getNote(){
        return note;
    }

    public void setNote(String s){
        note = s;
    }

    public Boolean isEnabled(){
        return enabled;
    }

    public void setEnabled(Boolean b){
        enabled = b;
    }

    public Boolean isVisible(){
        return visible;
    }

    public void setVisible(Boolean b){
        visible = b;
    }

    public String getSummary(){
        return summary;
    }

    public void setSummary(String s){
        summary = s;
    }

    public void setComment(String text){
        comment = text;
    }

    public String getComment(){
        return comment;
    }

    public void setCaption(String text){
        caption = text;
    }

    public String getCaption(){
        return caption;
    }

    public void setDescription(String text){

    }

    /** 图片选择题所选图片的位置 */
    public String chosenIndex;

    /**
     * Stores the text as given, with no parsing or range check, and there is no getter, so readers
     * use the public field.
     */
    public void setChosenIndex(String s){
        chosenIndex = s;
    }
}
