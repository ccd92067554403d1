/*
 * Plain holder for one image name; not a database model.
 */
package com.pellario.chatdb;

public class ImageUpload {
    public String imageName;
	public ImageUpload() {
		
	}

}
