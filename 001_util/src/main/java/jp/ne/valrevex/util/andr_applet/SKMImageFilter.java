package jp.ne.valrevex.util.andr_applet;

import java.awt.image.ImageFilter;

/**
 * SKMImageFuncs.getFilteredImage() に渡す画像フィルター
 */
public interface SKMImageFilter {
	/** 実際に画像に適用するAWTのフィルター */
	ImageFilter getFilter();
}
