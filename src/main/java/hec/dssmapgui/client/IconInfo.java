/*
 * Plain data holder for one icon library entry; width and height start at 20 pixels until set, and
 * the two ImageIcon fields stay null until something loads them.
 */
package hec.dssmapgui.client;

import javax.swing.ImageIcon;

/**
 * One entry of the icon library: an icon name at one size, the paths of its normal and selected
 * images, its width and height, and the images once loaded.
 */
public class IconInfo
{
	public String name;
	public int size;
	public int width = 20;
	public int height = 20;
	public String imagePath;
	public String selectedImagePath;
	public ImageIcon image;
	public ImageIcon selectedImage;

	public IconInfo(String name, int size)
	{
		this.name = name;
		this.size = size;
	}
}
