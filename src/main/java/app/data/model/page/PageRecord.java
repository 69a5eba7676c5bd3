package app.data.model.page;

/**
 * Holds a page's name, path and title in public fields, so code can write them directly as well as
 * through these accessors.
 */
public class PageRecord {

    public String name;
    public String path;
    public String title;
    public String getPath(){
        return path;
    }
    public void setTitle(String text){
        this.title = text;
    }
    public String getTitle(){
        return title;
    }

    public void setName(String text){
        this.name = text;
    }

    public void setSubtitle(String path){

    }

    public String getName(){
        return name;
    }

    public void setTag(String path){

    }

    public void setPath(String text){
        this.path = text;
    }

    public void setSummary(String path){

    }

    public void setValue(String path){

    }
}
