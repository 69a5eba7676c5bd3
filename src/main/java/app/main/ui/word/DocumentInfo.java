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

    // 单词：字母列表（v3 131 行、商城 api/words）和字母页面用到的成员
    public String id;
    public String bookId;
    public String unitId;
    public String userId;
    public String word;
    public String phonetic;
    public String meaning;
    /** 例句 */
    public String sample;
    public String sampleMeaning;
    public String patternText;
    public String sentenceNote;
    public String sentenceText;
    /** 音频文件名（女声、男声）和本地模式的下载地址（加 "&filename=文件名"） */
    public String audioFile;
    public String secondAudioFile;
    public String audioUrl;
    public String secondAudioUrl;
    /** 图片文件名和下载地址 */
    public String image;
    public String imageUrl;
    /** 视频文件名（两个，v3 行只有第一个）和下载地址 */
    public String videoFile = "";
    public String secondVideoFile = "";
    public String videoUrl;
    /** 媒体信息“书:单元:单词” */
    public String sers;
    public String extraInfo;
    public String etRemark;
    public String remarkEn;
    public String tip;
    public String tipText;
    public String hint;
    public String mark;
    public String spelled;
    public int type;
    public int stars;

    public void setId(String id) {
        this.id = id;
    }

    public String getDocumentId() {
        return id;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUserId() {
        return userId;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getPinyin() {
        return phonetic;
    }

    public void setDefinition(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getExample() {
        return sample;
    }

    public void setSampleMeaning(String text) {
        sampleMeaning = text;
    }

    public void setSentenceNote(String text) {
        sentenceNote = text;
    }

    public void setSentenceText(String text) {
        sentenceText = text;
    }

    public void setSound(String file) {
        audioFile = file;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioUs(String file) {
        secondAudioFile = file;
    }

    public String getSecondAudioFile() {
        return secondAudioFile;
    }

    /** 两种读音从同一地址下载 */
    public void setAudio(String url) {
        audioUrl = url;
        secondAudioUrl = url;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public String getImageFile() {
        return image;
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoCover(String file) {
        videoFile = file;
    }

    public String getSecondVideoFile() {
        return secondVideoFile;
    }

    public void setSers(String text) {
        sers = text;
    }

    public String getMedia() {
        return sers;
    }

    public void setExtraInfo(String text) {
        extraInfo = text;
    }

    public void setEtRemark(String text) {
        etRemark = text;
    }

    public void setTipText(String text) {
        tipText = text;
    }

    public void setMark(String text) {
        mark = text;
    }

    public String getRemark() {
        return mark;
    }

    public String getSpelled() {
        return spelled;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getStarCount() {
        return stars;
    }

}
