/*
 * Shows an animation panel in a dialog that fills the whole content pane and is disposed when
 * closed. The three-argument constructor stores the image settings before initComponents runs,
 * because initComponents hands that field to the new panel, and only then starts the panel's image
 * creation thread. The two-argument constructor leaves the field null and starts nothing.
 */
package hec.metvue.nb.animate;

import javax.swing.GroupLayout;
import javax.swing.JDialog;

public class AnimateImagesDialog extends JDialog
{
	ImageInfoContainer _imageInfoContainer;

	public AnimateImagesDialog(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
	}
	public AnimateImagesDialog(java.awt.Frame parent, boolean modal, ImageInfoContainer imgInfo)
	{
		super(parent, modal);
		_imageInfoContainer = imgInfo;
		initComponents();
		animateImagesPanel1.startImageCreateThread();
	}
	
	@Override
	public void dispose()
	{
		// DISPOSE_ON_CLOSE routes a window close through this method, so the panel is disposed
		// before the dialog on every close path.
		animateImagesPanel1.dispose();
		super.dispose();
	}

	private void initComponents()
	{

		animateImagesPanel1 = new AnimateImagesPanel(_imageInfoContainer);
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(animateImagesPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(animateImagesPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		pack();
	}

	private AnimateImagesPanel animateImagesPanel1;
}
