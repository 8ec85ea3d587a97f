/*
 * Names each disc cache file after the part of the image uri that follows its last slash.
 */
package com.lantemex;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class ImageNameGenerator implements FileNameGenerator{

	@Override
	public String generate(String imageUri) {
		// 返回Uri最后一个/后面的字符串作为文件名，如 .../image/tupian.jpg 返回 tupian.jpg
		return imageUri.substring(imageUri.lastIndexOf("/") + 1);
	}

}
