/*
 * Serializable holder for one menu entry's code, title, description, image URL and a selected
 * flag. The constructor fills it once, and the getters read it back.
 */
package app.ui;

import java.io.Serializable;

public class MenuEntry implements Serializable {
	public String code = null;
	public String title = null;
	public String description = null;
	public String imageUrl = null;
	public boolean selected = false;
	
	/**
	 * The availability argument sets the initial selected flag, which setSelected can change
	 * later.
	 */
	public MenuEntry(String argCode, String argTitle,
		String argDescription, String argPrice,
		String argImageUrl, boolean argAvailable) {
		super();

		code = argCode;
		title = argTitle;
		description = argDescription;
		imageUrl = argImageUrl;

		selected = argAvailable;
	}

	
	
	

	public String getImageUrl() {
		return this.imageUrl;
	}

	
	public String getTitle() {
		return this.title;
	}
	
	public String getCode() {
		return this.code;
	}
	
	
	public String getDescription() {
		return this.description;
	}
	
	

	
	public void setSelected(boolean sel) {
		selected = sel;
	}

}
