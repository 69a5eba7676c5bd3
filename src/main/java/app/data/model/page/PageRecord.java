/*
 * Holds a page's name, path and title, plus a second group of quiz-result fields (ids, score,
 * date, time, mode, status). Every field is a public String, so calling a setter and writing the
 * field directly have the same effect. Accessors that touch a field only assign or return it, and
 * any field not yet set reads as null.
 */
package app.data.model.page;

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

    // 测验记录
    public String id;
    /**
     * id, userId, unitId, mode and status have setters but no getters, so code reads them through
     * the public fields.
     */
    public String userId;
    public String unitId;
    /**
     * Score, date and time are kept as text, so ordering them as strings is not numeric: "9" sorts
     * after "10", and values must be parsed before comparing or adding.
     */
    public String score;
    public String date;
    public String time;
    public String mode;
    public String status;

    public void setId(String text){
        this.id = text;
    }

    public void setUserId(String text){
        this.userId = text;
    }

    public void setUnitId(String text){
        this.unitId = text;
    }

    public void setScore(String text){
        this.score = text;
    }

    /**
     * Returns null until setScore runs, because the field has no initializer.
     */
    public String getScore(){
        return score;
    }

    public void setDate(String text){
        this.date = text;
    }

    public String getDate(){
        return date;
    }

    public void setTime(String text){
        this.time = text;
    }

    public String getTime(){
        return time;
    }

    public void setMode(String text){
        this.mode = text;
    }

    public void setStatus(String text){
        this.status = text;
    }
}
