package app.main.ui.word;

import java.util.List;

/**
 * These are plain public fields with optional accessors. Nothing here validates input or keeps
 * fields consistent with one another.
 */
public class DocumentInfo {

    public String title;
    public String summary;
    public String description;
    public String version;
    public String owner;
    public String editor;
    public String language;
    public String mode;
    public String category;
    public String source;
    public String template;
    public String location;
    public String path;
    public String code;
    public String notes;
    public String note;
    public String identifier;
    public String author;
    public String modified;
    public String createdBy;
    public String region;
    public String rating;
    public String status;

    /**
     * This has a setter but no getter, so it can be read only through the public field.
     */
    public Object extra;

    /**
     * Unlike PageSettings, these Booleans have no initializer and start null. Unboxing an is...()
     * result into boolean before the matching setter runs throws NullPointerException.
     */
    public Boolean published;
    public Boolean active;
    public Boolean visible;
    public Boolean locked;
    public Boolean hidden;

    /**
     * These start at 0, so a value never set cannot be told apart from a real 0. The setters
     * accept negatives and anything else without checks.
     */
    public int count = 0;
    public int total = 0;
    public int index = 0;
    public int limit = 0;
    public int offset = 0;
    public int level = 0;
    public int rank = 0;

    /**
     * This stays null until setSections is called. Callers must check for null before iterating.
     */
    public List<Section> sections;

    /**
     * This is static, so a Section can be built and filled without any DocumentInfo instance.
     */
    public static class Section {
        public String name;
        public String title;
        public String text;
        public String body;
        public String image;
        public String url;
        public String caption;
        public String subtitle;
        public String note;

        public void setName(String text){
            this.name = text;
        }

        public String getName(){
            return name;
        }

        public void setOrder(String text){

        }

        public void setTitle(String text){
            this.title = text;
        }

        public String getTitle(){
            return title;
        }

        public void setKind(String text){

        }

        public void setSummary(String text){

        }

        /**
         * text and body are separate fields. Setting one leaves the other unchanged.
         */
        public void setText(String body){
            this.text = body;
        }

        public String getText(){
            return text;
        }

        public void setDetail(String text){

        }

        public void setBody(String body){
            this.body = body;
        }

        public String getBody(){
            return body;
        }

        public void setImage(String image){
            this.image = image;
        }

        public String getImage(){
            return image;
        }

        public void setUrl(String url){
            this.url = url;
        }

        public String getUrl(){
            return url;
        }

        public void setCaption(String text){
            caption = text;
        }

        public String getCaption(){
            return caption;
        }
    }

    public void setTitle(String text){
        this.title = text;
    }

    public String getTitle(){
        return title;
    }

    public void setVisible(Boolean b){
        visible = b;
    }

    public Boolean isVisible(){
        return visible;
    }

    public void setActive(Boolean b){
        active = b;
    }

    public Boolean isActive(){
        return active;
    }

    public void setSummary(String text){
        summary = text;
    }

    public String getSummary(){
        return summary;
    }

    public void setDescription(String text){
        description = text;
    }

    public String getDescription(){
        return description;
    }

    public void setVersion(String text){
        version = text;
    }

    public String getVersion(){
        return version;
    }

    public void setOwner(String text){
        owner = text;
    }

    public String getOwner(){
        return owner;
    }

    public void setEditor(String text){
        editor = text;
    }

    public String getEditor(){
        return editor;
    }

    public void setLanguage(String text){
        language = text;
    }

    public String getLanguage(){
        return language;
    }

    public void setMode(String text){
        mode = text;
    }

    public String getMode(){
        return mode;
    }

    public void setCategory(String text){
        category = text;
    }

    public String getCategory(){
        return category;
    }

    public void setHidden(Boolean b){
        hidden = b;
    }

    public Boolean isHidden(){
        return hidden;
    }

    public void setLocked(Boolean b){
        locked = b;
    }

    public Boolean isLocked(){
        return locked;
    }

    public void setPath(String text){
        path = text;
    }

    public String getPath(){
        return path;
    }

    public void setPublished(Boolean b){
        published = b;
    }

    public Boolean isPublished(){
        return published;
    }



    public void setCode(String text){
        code = text;
    }

    
    public String getCode(){
        return code;
    }

    public void setLocation(String text){
        location = text;
    }

    public String getLocation(){
        return location;
    }
    
    
    public void setNotes(String text){
        notes = text;
    }

    public String getNotes(){
        return notes;
    }

    public void setNote(String text){
        note = text;
    }

    public String getNote(){
        return note;
    }

    public void setIndex(int value){
        index = value;
    }

    public int getIndex(){
        return index;
    }

    public void setLevel(int value){
        level = value;
    }

    public int getLevel(){
        return level;
    }

    public void setCount(int value){
        count = value;
    }

    public int getCount(){
        return count;
    }

    public void setTotal(int value){
        total = value;
    }

    public int getTotal(){
        return total;
    }

    public void setLimit(int i){
        limit = i;
    }

    public int getLimit(){
        return limit;
    }

    public void setRank(int text){
        rank = text;
    }

    public int getRank(){
        return rank;
    }

    public void setIdentifier(String text){
        identifier = text;
    }

    public String getIdentifier(){
        return identifier;
    }

    public void setSource(String text){

    }

    public void setExtra(Object obj){
        extra = obj;
    }

    /**
     * This stores the caller's list itself, not a copy. Later changes made through either
     * reference show up in both places.
     */
    public void setSections(List<Section> sections){
        this.sections = sections;
    }

    /**
     * This returns the stored list itself, so callers that change it also change this document's
     * sections.
     */
    public List<Section> getSections(){
        return sections;
    }

    public void setChildren(List<Object> list){

    }

    public void setPreview(String text){

    }

    public void setFlags(String text){

    }

    public void setDisplayName(String text){

    }

    public void setTemplate(String text){
        template = text;
    }

    public String getTemplate(){
        return template;
    }

    public void setTitleText(String text){

    }

    public void setFooterText(String text){

    }

    public void setExtraText(String text){

    }

    // 单词
    public String id;
    public String bookId;
    public String unitId;
    public String word;
    public String meaning;
    public String phonetic;
    public String usPhonetic;
    public String sentence;
    /** 单词音频文件名与地址；alt 为单词音频缺失时播放的音频 */
    public String audioFile;
    public String audioUrl;
    public String altAudioFile;
    public String altAudioUrl;
    public boolean marked;
    /** null 与 false 都算未选 */
    public Boolean selected;
    /** 拼写的提示、错误、正确次数 */
    public int hintCount = 0;
    public int errorCount = 0;
    public int rightCount = 0;

    public void setId(String text){
        id = text;
    }

    public String getId(){
        return id;
    }

    // 播放页、连连看用到的字段
    public String translation;
    public String image;
    public String voice;
    public String voiceBackup;
    public String imageUrl;
    public String voiceUrl;
    public String voiceBackupUrl;
    public String content;
    public String remark;
    public String wordId;

    public void setBookId(String text){
        bookId = text;
    }

    public void setUnitId(String text){
        unitId = text;
    }

    public void setWordId(String text){
        wordId = text;
    }

    public void setWord(String text){
        word = text;
    }

    public String getWord(){
        return word;
    }

    public void setMeaning(String text){
        meaning = text;
    }

    public String getMeaning(){
        return meaning;
    }

    public void setPhonetic(String text){
        phonetic = text;
    }

    public String getPhonetic(){
        return phonetic;
    }

    public String getTranslation(){
        return translation;
    }

    public String getImage(){
        return image;
    }

    public String getVoice(){
        return voice;
    }

    public String getVoiceBackup(){
        return voiceBackup;
    }

    public void setContent(String text){
        content = text;
    }

    public String getContent(){
        return content;
    }

    public void setRemark(String text){
        remark = text;
    }

    public String getRemark(){
        return remark;
    }

    public void setUsPhonetic(String text){
        usPhonetic = text;
    }

    public void setSentence(String text){
        sentence = text;
    }

    public String getAudioFile(){
        return audioFile;
    }

    public String getAltAudioFile(){
        return altAudioFile;
    }

    public void setMarked(boolean b){
        marked = b;
    }

    public void setSelected(Boolean b){
        selected = b;
    }

    public Boolean isSelected(){
        return selected;
    }

    public void setHintCount(int value){
        hintCount = value;
    }

    public int getHintCount(){
        return hintCount;
    }

    public void setErrorCount(int value){
        errorCount = value;
    }

    public int getErrorCount(){
        return errorCount;
    }

    public void setRightCount(int value){
        rightCount = value;
    }

    public int getRightCount(){
        return rightCount;
    }

}
