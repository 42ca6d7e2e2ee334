/*
 * Edits an annotation without touching the caller's instance. The constructor clones it and puts
 * the clone in an AnnotationEditor above right-aligned OK and Cancel buttons, both of which
 * dispose the dialog. After it closes, the caller reads getExitOption to learn whether OK was
 * pressed and takes the clone from getModifiedAnnotation.
 */
package hec.metvue.gui.dialogs.annotation;

import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog editing a copy of an annotation; after OK, getModifiedAnnotation gives the edited copy
 * and the original is left as it was.
 */
public class AnnotationDialog extends JDialog
{

	/**
	 * The clone given to AnnotationEditor; getModifiedAnnotation returns it whatever the exit
	 * option, so only getExitOption tells whether it should be used.
	 */
	private final IAnnotationCustomizer _modifiedAnnotation;
	/**
	 * Starts as CANCEL_OPTION and only OK changes it, so closing with the window's close box
	 * reports a cancel.
	 */
	private int _exitOption = JOptionPane.CANCEL_OPTION;

	/**
	 * @param annotation the annotation to copy and edit
	 * @param annotationCoordinateInfo where the annotation lies on the map
	 */
	public AnnotationDialog(Window parentWnd, boolean modal, IAnnotationCustomizer annotation, AnnotationCoordinateInfo annotationCoordinateInfo)
	{
		super( parentWnd, "Annotation", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS );
		try {
			// A failed clone becomes an IllegalArgumentException, so no dialog is ever built
			// around the caller's own instance.
			_modifiedAnnotation = annotation.clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalArgumentException(ex);
		}

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JButton jButtonOK = new JButton("OK");
		jButtonOK.addActionListener((ActionEvent evt) -> {
			// Set before dispose, so for a modal dialog the OK result is already recorded when the
			// blocked setVisible call returns.
			_exitOption = JOptionPane.OK_OPTION;
			dispose();
		});
		JButton jButtonCancel = new JButton("Cancel");
		jButtonCancel.addActionListener((ActionEvent evt) -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(jButtonOK);
		buttons.add(jButtonCancel);
		getContentPane().add(new AnnotationEditor(_modifiedAnnotation, annotationCoordinateInfo), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	public IAnnotationCustomizer getModifiedAnnotation() {
		return _modifiedAnnotation;
	}

	/**
	 * @return JOptionPane.OK_OPTION if the OK button was pressed, otherwise JOptionPane.CANCEL_OPTION
	 */
	public int getExitOption() {
		return _exitOption;
	}
}
