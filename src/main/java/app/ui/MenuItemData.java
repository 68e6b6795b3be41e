/*
 * Serializable bean for one menu item, holding code, title, description, note, price, image URL,
 * availability and category. Its getters and setters do no checks. Availability starts false and
 * the image URL starts null. Note and category have setters but no getters, so callers read them
 * through the public fields.
 */
package app.ui;

import java.io.Serializable;

public class MenuItemData implements Serializable {
    public String code;
    public String title;
    public String description;
    public String note;
    /**
     * Boxed, so getPrice returns null until setPrice is called, and unboxing that null into a
     * double throws NullPointerException.
     */
    public Double price;
    public String imageUrl = null;
    public boolean available = false;
    public String category;

    public String getImageUrl() {
        return this.imageUrl;
    }


    public String getTitle() {
        return this.title;
    }

    public String getCode() {
        return this.code;
    }


    public Double getPrice() {
        return this.price;
    }


    public String getDescription() {
        return this.description;
    }

    public boolean isAvailable() {
        return this.available;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String argTitle) {
        this.title = argTitle;
    }

    public void setCode(String argCode) {
        this.code = argCode;
    }


    public void setPrice(Double argPrice) {
        this.price = argPrice;
    }

    public void setNote(String argNote) {
        this.note = argNote;
    }

    public void setCategory(String argCategory) {
        this.category = argCategory;
    }

    public void setDescription(String argDescription) {
        this.description = argDescription;
    }

    public void setAvailable(boolean argAvailable) {
        this.available = argAvailable;
    }
}
