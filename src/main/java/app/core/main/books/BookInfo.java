/*
 * Holds book data with every value kept as a string, including counts and prices, so callers parse
 * numbers themselves. The fields are public and have no serialized-name annotations, so Gson reads
 * and writes them directly by field name. Renaming a field therefore changes its JSON key, and
 * book JSON already stored would no longer fill it. The getters and setters are conveniences only:
 * some fields have just one of the two, and several have neither.
 */
package app.core.main.books;

/**
 * 书本（商城接口 books 列表的一项；v3 由书本信息、书本列表、书本详情的应答拼成），以 JSON 存在 prefs "book" 中
 */
public class BookInfo {
    public String message;

    public String getMessage() {
        return message;
    }

    /** 书本编号 */
    public String bookId;
    public String title;
    public String subtitle;
    public String author;
    /** 展示用价格 */
    public String price;
    public String cover;
    /** 封面下载地址，缓存代理在后面加 &filename= */
    public String url;
    /** 封面文件名 */
    public String fileName;
    public String sequence;
    public String status;
    public String description;
    public String content;
    public String purchased;
    public String freeFlag;
    public String readFlag;
    public String shelfFlag;
    /**
     * The user number as a string, while AppInfo.userId is an int; convert when copying between
     * them.
     */
    public String userId;
    /**
     * This is the only non-string field. When the JSON omits it, Gson leaves it at the primitive
     * default, false.
     */
    public boolean success;
    /** 系列（如 新概念英语青少版） */
    public String series;
    public String pageId;
    public String hasLesson;
    public String tags;
    /** 点读页数、课文数、单元练习数，数字串 */
    public String pageCount;
    /**
     * Like pageCount, this is a numeric string. Parse it before comparing, because string order
     * puts "10" before "9".
     */
    public String kewenCount;
    public String quizCount;
    /** 点读数据编号 */
    public String unitId;
    /** 学段，如 小学、初中 */
    public String period;
    public String stage;
    public String subject;
    public String volume;
    /** 权限说明，每行一条 */
    public String features;
    /** 定价与售价，单位分 */
    public String originalPrice;
    public String transactionId;
    public String promotion;
    public String promotionFlag;
    public String wordRdCs;
    public String dataBookId;

    /**
     * bookId is a string here, while AppInfo.bookId is an int; parse or format when moving between
     * the two.
     */
    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPurchased(String purchased) {
        this.purchased = purchased;
    }

    public String getFreeFlag() {
        return freeFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSeries() {
        return series;
    }

    public String getPageId() {
        return pageId;
    }

    public String getHasLesson() {
        return hasLesson;
    }

    public String getTags() {
        return tags;
    }

    public String getPeriod() {
        return period;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /** 售价，单位分 */
    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getPromotionFlag() {
        return promotionFlag;
    }

    public String getWordRdCs() {
        return wordRdCs;
    }

    public void setWordRdCs(String wordRdCs) {
        this.wordRdCs = wordRdCs;
    }

    public String getDataBookId() {
        return dataBookId;
    }

    public void setDataBookId(String dataBookId) {
        this.dataBookId = dataBookId;
    }
}
