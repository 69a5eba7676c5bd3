/*
 * Supplies two callbacks taking a path, open and render, that do nothing here and that subclasses
 * can override.
 */
package app.data.model.page;

public class PageListener {

    public void onOpen(String path){
    }

    public void onRender(String path){
        
    }
}
