/*
 * Holds one public double value, which starts at 0.0 and is also readable through getValue.
 */
package app.main.ui.word;

public class Measurement {

    public double value;

    public double getValue(){
        return value;
    }
}
