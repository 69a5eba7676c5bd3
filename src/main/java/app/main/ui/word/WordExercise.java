/*
 * Holds the text of one word exercise in public string fields (question, translation, audio and
 * image names, answer, options and a note) together with the book and unit it belongs to. Every
 * field can be read or written directly, and most of them also have a get/set pair.
 */
package app.main.ui.word;

public class WordExercise {
    public String question;
    public String translation;
    public String audioName;
    public String answer;
    public String options;
    public String imageNames;


    public void setQuestion(String _question) {

        question = _question;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getQuestion() {
        return question;
    }

    public void setPlaceholder(String _placeholder) {

    }


    public String getOptions() {
        return answer;
    }

    public void setTranslation(String _translation) {
        translation = _translation;
    }
    public void setAnswer(String _answer) {
        answer = _answer;
    }
    public void setExtra(String placeholder) {

    }

    public String getAnswer() {
        return options;
    }

    public void setImageNames(String _imgs) {
        imageNames = _imgs;
    }

    public void setAudioName(String _audio) {
        audioName = _audio;
    }

    public void setOptions(String e_options) {
        options = e_options;
    }

    public String getImageNames() {
        return imageNames;
    }

    public String getTranslation() {
        return translation;
    }

    /**
     * note has no accessor, so it is read and written only as a public field.
     */
    public String note;

    // 课文单元
    public String bookId;
    public String unitId;
    public String unitName;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        // The parameter shadows the field, so the this. prefix is needed; without it the parameter
        // would just be assigned to itself. The same holds for the unit setters below.
        this.bookId = bookId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
