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

    // 做题记录：编号、用户、单元、得分、用时（秒）、完成时间（yyyy-MM-dd HH:mm:ss）、状态、方式
    public String id;
    public String userId;
    public String unitId;
    public String score;
    public String time;
    public String date;
    public String status;
    public String mode;

    public void setId(String id){
        this.id = id;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public void setUnitId(String unitId){
        this.unitId = unitId;
    }

    public String getScore(){
        return score;
    }

    public void setScore(String score){
        this.score = score;
    }

    public String getTime(){
        return time;
    }

    public void setTime(String time){
        this.time = time;
    }

    public String getDate(){
        return date;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public void setMode(String mode){
        this.mode = mode;
    }
}
