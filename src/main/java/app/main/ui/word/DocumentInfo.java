/*
 * Carries a document's descriptive fields and, in most of its later fields, one vocabulary word:
 * its text, meaning, phonetics, audio, image and video references, example sentences, exercise
 * items, per-stage scores and stars, trophy and display flags, and spelling counters. Nearly all
 * state sits in public fields reached through plain getters and setters. Many differently named
 * accessors read or write the same field, so the last writer wins whichever name it used. Section
 * groups the strings of one document block, and SentencePart holds one exercise row. The outer
 * object keeps lists of both by reference.
 */
package app.main.ui.word;

import java.util.List;

public class DocumentInfo {

    /**
     * No String field here has an initializer, so each starts as null. The exceptions are video
     * and extraVideo, which start as "": a fresh object's getTitle() returns null but getVideo()
     * returns "".
     */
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
     * Written by setExtra and readable only through the public field, since there is no getter; a
     * reader must cast it.
     */
    public Object extra;

    /**
     * These five Boolean flags have no initializer, so isPublished, isActive, isVisible, isLocked
     * and isHidden return null until set, and unboxing that result into a boolean throws
     * NullPointerException.
     */
    public Boolean published;
    public Boolean active;
    public Boolean visible;
    public Boolean locked;
    public Boolean hidden;

    /**
     * These ints start at 0 and the setters accept any value, including negatives, with no range
     * or cross-check such as index staying below total.
     */
    public int count = 0;
    public int total = 0;
    public int index = 0;
    public int limit = 0;
    public int offset = 0;
    public int level = 0;
    public int rank = 0;

    /**
     * Null until setSections runs. The setter stores the caller's list object itself, so later
     * edits to that list show up through getSections, and the reverse.
     */
    public List<Section> sections;

    // 单词
    public String bookId;
    public String unitId;
    /**
     * wordId is the one field behind setId, getId, setWordId, getWordId and getDocumentId: after
     * setId("w7"), both getWordId() and getDocumentId() return "w7".
     */
    public String wordId;
    public String word;
    /**
     * Four methods write translation (setMeaning, setTranslation, setRemark, setDefinition) and
     * three read it (getMeaning, getTranslation, getRemark). After setMeaning("run") then
     * setRemark("sprint"), getMeaning() returns "sprint".
     */
    public String translation;
    /**
     * getPhonetic and getPinyin both return this field, and setPhonetic is the only method that
     * writes it.
     */
    public String phonetic;
    public String example;
    /**
     * setVoice, setSound and setUsPhonetic all write voice, and getVoice and getAudioFile both
     * return it.
     */
    public String voice;
    /**
     * voiceUrl and voiceBackupUrl have no getters, and setAudio is the only method that writes
     * them, so they always hold the same URL after it runs.
     */
    public String voiceUrl;
    /**
     * setVoiceBackup and setAudioUs write voiceBackup, and getVoiceBackup, getAltAudioFile and
     * getSecondAudioFile all return it.
     */
    public String voiceBackup;
    public String voiceBackupUrl;
    /**
     * getImage and getImageFile both return image, while setImageUrl writes the separate imageUrl
     * field, which has no getter, so neither affects the other.
     */
    public String image;
    public String imageUrl;
    /**
     * Because these start as "", getVideo, getVideoFile, getExtraVideo and getSecondVideoFile
     * return an empty string on a fresh object, but passing null to a setter still stores null.
     */
    public String video = "";
    public String extraVideo = "";
    /**
     * Both setVideoSource and setVideoUrl write videoSource, and there is no getter for it.
     */
    public String videoSource;
    public String mnemonic;
    public String forms;
    public String examplePhonetic;
    public String exampleImgPath;
    public String phraseImgPath;
    public String topicEn;
    public String sentenceEn2;
    public String noteImgPath;
    public String bookTitle;
    /**
     * Has no accessor and stays 0 unless the public field is assigned.
     */
    public int displayType;
    /**
     * setSourceList stores the caller's list by reference, and there is no getter.
     */
    public List<Object> sourceList;

    /** 例句：每行“英文##中文”，行间 \r\n；音频与其来源一一对应 */
    public String sentences;
    /**
     * The sentence text and its audio list are stored whole and never split here. setMark
     * overwrites sentences and setTipText overwrites sentenceAudios. sentenceAudioSources has no
     * accessor.
     */
    public String sentenceAudios;
    public String sentenceAudioSources;

    /** 练习题 */
    public List<SentencePart> sentenceParts;

    /** 三个环节（例句、发音、拼写）的得分文本与星数 */
    public String wordScore;
    /**
     * Star counts start at 0 and scores are plain text, and no method links a score string to its
     * star count or limits stars to a range.
     */
    public int wordStars;
    public String stageTwoScore;
    public int stageTwoStars;
    public String stageThreeScore;
    public int stageThreeStars;
    public int recordId;

    /** 奖杯提示是否已显示过（null 为未显示） */
    public Boolean stageTrophy;
    public Boolean fullTrophy;

    public Boolean showRecite;
    public Boolean showDictation;
    public Boolean showCollect;
    /**
     * checked is shared by setSelected/isSelected and setChecked/isChecked, so either pair sees
     * the other's writes. showCollect has a setter only.
     */
    public Boolean checked;

    // 拼写计数
    public int hintCount;
    /**
     * The counters start at 0 and each setter replaces the value outright, so adding one means
     * reading the getter first and writing back the sum.
     */
    public int errorCount;
    public int rightCount;

    /**
     * Groups the strings of one block. Only name, title, text, body, image, url and caption have
     * accessors, and subtitle and note are reachable only as fields.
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
         * The parameter is named body, but it is stored in text; setBody is the only method that
         * writes body.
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

    public void setSections(List<Section> sections){
        this.sections = sections;
    }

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
    public boolean marked;

    /**
     * Writes wordId, the same field setWordId writes, because this class has no separate id field.
     */
    public void setId(String text){
        wordId = text;
    }

    public String getId(){
        return wordId;
    }

    /** 单词的一道练习题（按位置读出的一行） */
    public static class SentencePart {
        /**
         * sentenceId and keywordId have setters only, and translationNote and extraText have no
         * accessors at all, so all four are read as public fields.
         */
        public String sentenceId;
        public String keywordId;
        public String type;
        public String english;
        public String chinese;
        public String secondChinese;
        public String sentenceNote;
        /**
         * index is a String here, unlike the outer int index, so comparing parts by it is textual:
         * "10" sorts before "9".
         */
        public String index;
        public String translationNote;
        public String extraText;
        // 页面上的题目、解析与作答
        public String question;
        public String explanation;
        /**
         * Has a setter but no getter, so the answer is read through the public field.
         */
        public String userAnswer;

        public void setSentenceId(String text){
            sentenceId = text;
        }

        public void setKeywordId(String text){
            keywordId = text;
        }

        public void setType(String text){
            type = text;
        }

        public String getType(){
            return type;
        }

        public void setEnglish(String text){
            english = text;
        }

        public String getEnglish(){
            return english;
        }

        public void setChinese(String text){
            chinese = text;
        }

        public String getChinese(){
            return chinese;
        }

        public void setSecondChinese(String text){
            secondChinese = text;
        }

        public String getSecondChinese(){
            return secondChinese;
        }

        public void setSentenceNote(String text){
            sentenceNote = text;
        }

        public String getSentenceNote(){
            return sentenceNote;
        }

        public void setIndex(String text){
            index = text;
        }

        public void setQuestion(String text){
            question = text;
        }

        public String getQuestion(){
            return question;
        }

        public void setExplanation(String text){
            explanation = text;
        }

        public String getExplanation(){
            return explanation;
        }

        public void setUserAnswer(String text){
            userAnswer = text;
        }
    }

    public void setBookId(String text){
        bookId = text;
    }

    public String getBookId(){
        return bookId;
    }

    public void setUnitId(String text){
        unitId = text;
    }

    public String getUnitId(){
        return unitId;
    }

    public void setWordId(String text){
        wordId = text;
    }

    public String getWordId(){
        return wordId;
    }

    public void setWord(String text){
        word = text;
    }

    public String getWord(){
        return word;
    }

    public void setMeaning(String text){
        translation = text;
    }

    public String getMeaning(){
        return translation;
    }

    public void setTranslation(String text){
        translation = text;
    }

    public String getTranslation(){
        return translation;
    }

    public void setPhonetic(String text){
        phonetic = text;
    }

    public String getPhonetic(){
        return phonetic;
    }

    public void setExample(String text){
        example = text;
    }

    public String getExample(){
        return example;
    }

    public void setVoice(String text){
        voice = text;
    }

    public String getVoice(){
        return voice;
    }

    public void setVoiceBackup(String text){
        voiceBackup = text;
    }

    public String getVoiceBackup(){
        return voiceBackup;
    }

    /**
     * setContent and getContent read and write word, the same field as setWord and getWord.
     */
    public void setContent(String text){
        word = text;
    }

    public String getContent(){
        return word;
    }

    public void setRemark(String text){
        translation = text;
    }

    public String getRemark(){
        return translation;
    }

    public void setUsPhonetic(String text){
        voice = text;
    }

    /**
     * Writes example, the same field setExample writes, not the sentences field.
     */
    public void setSentence(String text){
        example = text;
    }

    public String getAudioFile(){
        return voice;
    }

    public String getAltAudioFile(){
        return voiceBackup;
    }

    /**
     * marked is a primitive boolean, so it starts false and cannot be null, unlike the boxed
     * flags.
     */
    public void setMarked(boolean b){
        marked = b;
    }

    public void setSelected(Boolean b){
        checked = b;
    }

    public Boolean isSelected(){
        return checked;
    }

    public void setImageUrl(String text){
        imageUrl = text;
    }

    public String getImage(){
        return image;
    }

    public void setExtraVideo(String text){
        extraVideo = text;
    }

    public String getExtraVideo(){
        return extraVideo;
    }

    public void setVideo(String text){
        video = text;
    }

    public String getVideo(){
        return video;
    }

    public void setVideoSource(String text){
        videoSource = text;
    }

    public void setExampleImgPath(String text){
        exampleImgPath = text;
    }

    public void setPhraseImgPath(String text){
        phraseImgPath = text;
    }

    public void setTopicEn(String text){
        topicEn = text;
    }

    public void setSentenceEn2(String text){
        sentenceEn2 = text;
    }

    public void setNoteImgPath(String text){
        noteImgPath = text;
    }

    public void setBookTitle(String text){
        bookTitle = text;
    }

    public void setSourceList(List<Object> list){
        sourceList = list;
    }

    public void setSentences(String text){
        sentences = text;
    }

    public String getSentences(){
        return sentences;
    }

    public void setSentenceAudios(String text){
        sentenceAudios = text;
    }

    public String getSentenceAudios(){
        return sentenceAudios;
    }

    public void setSentenceParts(List<SentencePart> parts){
        sentenceParts = parts;
    }

    public List<SentencePart> getSentenceParts(){
        return sentenceParts;
    }

    public void setWordScore(String text){
        wordScore = text;
    }

    public String getWordScore(){
        return wordScore;
    }

    public void setWordStars(int value){
        wordStars = value;
    }

    public int getWordStars(){
        return wordStars;
    }

    public void setStageTwoScore(String text){
        stageTwoScore = text;
    }

    public String getStageTwoScore(){
        return stageTwoScore;
    }

    public void setStageTwoStars(int value){
        stageTwoStars = value;
    }

    public int getStageTwoStars(){
        return stageTwoStars;
    }

    public void setStageThreeScore(String text){
        stageThreeScore = text;
    }

    public String getStageThreeScore(){
        return stageThreeScore;
    }

    public void setStageThreeStars(int value){
        stageThreeStars = value;
    }

    public int getStageThreeStars(){
        return stageThreeStars;
    }

    public void setStageTrophy(Boolean b){
        stageTrophy = b;
    }

    /**
     * getStageTrophy and getFullTrophy return the boxed value, which stays null until set, and
     * unboxing that null into a boolean throws NullPointerException.
     */
    public Boolean getStageTrophy(){
        return stageTrophy;
    }

    public void setFullTrophy(Boolean b){
        fullTrophy = b;
    }

    public Boolean getFullTrophy(){
        return fullTrophy;
    }

    /** 三个环节都有星 */
    public boolean isShowRecite(){
        // Boolean.TRUE.equals makes the check null-safe: an unset (null) showRecite or FALSE gives
        // false, and only TRUE gives true.
        return Boolean.TRUE.equals(showRecite);
    }

    public void setShowRecite(Boolean b){
        showRecite = b;
    }

    /** 三个环节都是三颗星 */
    public boolean isShowDictation(){
        // Handles null the same way as isShowRecite: null or FALSE yields false.
        return Boolean.TRUE.equals(showDictation);
    }

    public void setShowDictation(Boolean b){
        showDictation = b;
    }

    public void setShowCollect(Boolean b){
        showCollect = b;
    }

    public void setChecked(Boolean b){
        checked = b;
    }

    /**
     * Returns the boxed flag, which is null until setChecked or setSelected runs; unlike
     * isShowRecite, it does not turn null into false.
     */
    public Boolean isChecked(){
        return checked;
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

    // 单词：字母列表和字母页面用到的成员；同值的别名存取方法读写上面单词列表的成员
    public String userId;
    /**
     * sampleMeaning, sentenceNote and sentenceText have setters only, and patternText has no
     * accessor; none of them is linked to example or sentences.
     */
    public String sampleMeaning;
    public String patternText;
    public String sentenceNote;
    public String sentenceText;
    /** 媒体信息“书:单元:单词” */
    public String sers;
    /**
     * There is no setter, so getSpelled returns null unless the public field is assigned directly.
     */
    public String spelled;
    /**
     * stars is separate from wordStars and the stage star counts, and only setStars and
     * getStarCount touch it.
     */
    public int stars;

    public String getDocumentId() {
        return wordId;
    }

    /**
     * userId has no setter, so this returns null until the public field is assigned.
     */
    public String getUserId() {
        return userId;
    }

    public String getPinyin() {
        return phonetic;
    }

    public void setDefinition(String meaning) {
        this.translation = meaning;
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
        voice = file;
    }

    public void setAudioUs(String file) {
        voiceBackup = file;
    }

    public String getSecondAudioFile() {
        return voiceBackup;
    }

    /** 两种读音从同一地址下载 */
    public void setAudio(String url) {
        // Only the two URL fields change here; voice and voiceBackup, which getAudioFile and
        // getSecondAudioFile return, keep their earlier values.
        voiceUrl = url;
        voiceBackupUrl = url;
    }

    public String getImageFile() {
        return image;
    }

    public void setVideoUrl(String url) {
        videoSource = url;
    }

    public String getVideoFile() {
        return video;
    }

    public void setVideoCover(String file) {
        video = file;
    }

    public String getSecondVideoFile() {
        return extraVideo;
    }

    public void setSers(String text) {
        sers = text;
    }

    /**
     * Returns sers exactly as setSers stored it, without splitting out its parts.
     */
    public String getMedia() {
        return sers;
    }

    public void setExtraInfo(String text) {
        // Writes noteImgPath, the same field setNoteImgPath writes, so whichever of the two runs
        // later wins.
        noteImgPath = text;
    }

    public void setEtRemark(String text) {
        // Overwrites sentenceEn2, the field setSentenceEn2 also writes.
        sentenceEn2 = text;
    }

    public void setTipText(String text) {
        sentenceAudios = text;
    }

    public void setMark(String text) {
        sentences = text;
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
