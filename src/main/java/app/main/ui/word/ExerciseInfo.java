/*
 * Plain holder for one exercise's audio, answer and text strings, which are reachable both as
 * public fields and through getters and setters.
 */
package app.main.ui.word;

public class ExerciseInfo {
    public String audio;
    public String answer;
    public String text;

    public ExerciseInfo() {
    }

    public String getText() {
        return text;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAudio() {
        return audio;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setText(String text) {
        this.text = text;
    }
}
