/*
 * Animates an ordered list of rendered map frames held by an ImageInfoContainer. A background
 * ImageCreationTask fills the frame list from TIN headers on its first run. For each enabled frame
 * it then reads or spatially merges the TIN grids, optionally accumulates them, computes polygon
 * averages and gathers the paintable layers. It hands the painting to a helper thread, one frame
 * at a time, and stores the result back on the frame entry. On the Swing side, a repeating
 * inter-image timer steps through frames in loop or rock mode, and a one-shot timer pauses between
 * cycles. Every frame reaches the screen through the selection slider's change handler or the same
 * blit routine, and speed, delay, redraw and mode settings are static, so they carry over to later
 * panels.
 */
package hec.metvue.nb.animate;

import hec.data.Units;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.spatialUtil.AddTin;
import hec.metvue.base.tin.spatialUtil.AddTin.TRNCombineOption;
import hec.metvue.base.tin.spatialUtil.BasinComps;
import hec.metvue.base.tin.spatialUtil.BasinComps.COMPUTATIONMETHOD;
import hec.metvue.base.tin.spatialUtil.MetaTin;
import hec.metvue.gui.bkgdraw.IBackgroundPaintable;
import hec.metvue.gui.gui.LegendPanel;
import hec.metvue.gui.prefs.workspace.TinProviderManagerImpl;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.ProjectionFactory;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings.Layer;
import hec.metvue.util.interfaces.prefs.ILayerObject;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINGrid.COINCIDENTPOINTACTION;
import hec.metvue.util.interfaces.tin.ITINGrid.GridType;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.FIFOCache;
import hec.metvue.util.util.ImageSaveTypes;
import hec.metvue.util.util.UNITFAMILY;
import hec.metvue.util.util.UnitNames;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A panel for manipulating the display of a list of images.
 */
public class AnimateImagesPanel extends javax.swing.JPanel implements ActionListener {

	/**
	 * Speed slider value remembered across panels; Integer.MIN_VALUE means never set, and the
	 * constructor then uses minimum plus maximum, -50 + 300 = 250.
	 */
	private static int DefaultAnimationSpeedSetting = Integer.MIN_VALUE;
	/**
	 * Cycle pause in seconds, copied from the spinner so new panels start with the last value;
	 * startCycleDelayTimer reads the spinner itself, not this field.
	 */
	private static double CycleDelay = 1.0;
	/**
	 * Shared by all panels; seeds the redraw-on-resize checkbox in the constructor.
	 */
	private static boolean AutoRedrawOnResize = true;
	/**
	 * True while playback is running; being static, a new panel starts playing at once if the last
	 * one was left playing.
	 */
	private static boolean StartButtonMode = false;
	/**
	 * True selects loop playback (wrap from last to first), false selects rock playback (back and
	 * forth); the button label names the mode a click would switch to.
	 */
	private static boolean LoopButtonMode = true;

	/**
	 * Holds the frame list, map settings, legend layout and save options; it is null only when the
	 * no-argument constructor is used.
	 */
	final ImageInfoContainer _imageInfoContainer;
	/**
	 * Count of frame entries visited by the current creation run, reset to 0 at its start;
	 * updateProgressIndicator shows it on the progress bar.
	 */
	int _processingImageNumber = 0;
	/**
	 * Both timers report to this panel's actionPerformed, which tells them apart by source; the
	 * Integer.MAX_VALUE delays are replaced before either is started.
	 */
	private Timer _interImageTimer = new Timer(Integer.MAX_VALUE, this);
	/**
	 * One-shot pause timer; startCycleDelayTimer sets its initial delay from the spinner each
	 * time.
	 */
	private Timer _cycleStartImageTimer = new Timer(Integer.MAX_VALUE, this);
	/**
	 * Index of the frame last shown; starting at -1 means a first loop step of one lands on frame
	 * 0.
	 */
	private int _currentImageShowing = -1;
	/**
	 * Event time of the previous inter-image tick; Long.MAX_VALUE makes the first difference
	 * negative, which clamps the step count to 1.
	 */
	private long _lastTimerWhen = Long.MAX_VALUE;
	/**
	 * Cleared while the cycle pause runs; inter-image ticks are ignored until the pause timer
	 * fires and sets it again.
	 */
	private boolean _okToIncrementImage = true;
	private ImageCreationTask _imageCreationTask = null;
	/**
	 * Guards the one-time header pass in processTinHeadersToImageInfo; it is cleared after the
	 * first attempt whether that attempt succeeds or not.
	 */
	boolean _firstImageCreationRun = true;
	/**
	 * Panel size captured when a creation run starts; the run renders at this size, frames of
	 * another size are redrawn, and the resize listener compares against it.
	 */
	Dimension _imageSize;

	/**
	 * Current rock direction; true moves toward the last frame.
	 */
	private boolean _rockDirectionUp = true;

	/**
	 * Passed to addTinFilesSpatially; the header pass overwrites it from the first active
	 * read-settings provider.
	 */
	boolean _useCachedSpatialTinsIfAvailable = true;

	/**
	 * Creates new form AnimateImagesPanel
	 */
	public AnimateImagesPanel() {
		_imageInfoContainer = null;
		initComponents();
	}

	/**
	 * Creates new form AnimateImagesPanel
	 */
	public AnimateImagesPanel(ImageInfoContainer imageLayersContainer) {
		_imageInfoContainer = imageLayersContainer;
		initComponents();

		// Lets a resize start a new render when redraw-on-resize is selected.
		addComponentListener(new MyComponentAdapter());

		// Replaces the designer minimum of 1; startInterImageTimer maps -50 to a 3161 ms frame
		// delay and 300 to 0 ms.
		jSliderAnimationSpeed.setMinimum(-50);
		jSliderAnimationSpeed.setMaximum(300);
		// With no remembered setting the slider starts at 250, which startInterImageTimer turns
		// into a delay of 2 ms.
		jSliderAnimationSpeed.setValue(
				DefaultAnimationSpeedSetting < jSliderAnimationSpeed.getMinimum() ? (jSliderAnimationSpeed.getMinimum() + jSliderAnimationSpeed.getMaximum()) : DefaultAnimationSpeedSetting);
		jSpinnerDelayTime.setValue(CycleDelay);
		jCheckBoxRedraw.setSelected(AutoRedrawOnResize);
		// Coalescing merges queued ticks when the event thread falls behind; actionPerformed makes
		// up the lost time by stepping several frames, judged from event timestamps.
		_interImageTimer.setRepeats(true);
		_interImageTimer.setCoalesce(true);
		// The pause fires once per cycle and is restarted explicitly by startCycleDelayTimer.
		_cycleStartImageTimer.setRepeats(false);
		_cycleStartImageTimer.setCoalesce(true);

		// Resumes playback when the shared start mode was left on by an earlier panel.
		if (StartButtonMode) {
			startInterImageTimer();
		}

		// Brings button labels and enabled states in line with the static modes.
		setVisualCues();
	}

	/**
	 * If an image creation task currently is underway, cancel it and launch a
	 * new one.
	 */
	public void startImageCreateThread() {
		// die(true) blocks the caller until the old task's run method has returned, so two runs
		// never fill the shared frame list at the same time.
		if (_imageCreationTask != null) {
			_imageCreationTask.die(true);
		}

		// Captured here, before the thread starts, because the task reads _imageSize for every
		// frame it draws.
		_imageSize = jPanelImage.getSize();
		_imageCreationTask = new ImageCreationTask();
		new Thread(_imageCreationTask, "Image creation animation thread started " + new Date()).start();
	}

	/**
	 * Calls dispose when the panel is finalized, so timers stop and temporary frame files are
	 * removed even without an explicit call.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		dispose();
	}

	/**
	 * Call during object destruction.
	 */
	public void dispose() {
		// The first die call only raises the cancel flag, so the task can begin stopping while the
		// timers are shut down; the later die(true) then waits for it.
		if (_imageCreationTask != null) {
			_imageCreationTask.die(false);
		}
		if (_interImageTimer != null) {
			_interImageTimer.stop();
		}
		if (_cycleStartImageTimer != null) {
			_cycleStartImageTimer.stop();
		}
		// Nulling the timers makes the start and stop helpers return early, and later timer events
		// no longer match either field in actionPerformed.
		_interImageTimer = null;
		_cycleStartImageTimer = null;
		if (_imageCreationTask != null) {
			_imageCreationTask.die(true);
		}
		// Frame files are deleted one by one unless the container asks to keep them; a failed
		// delete is ignored and the loop goes on.
		if (!_imageInfoContainer.isAnimationKeepImages()) {
			for (ImageSaveTypes imageInfo : _imageInfoContainer.getImages()) {
				try {
					imageInfo.getSavedImageLoc().delete();
				} catch (Exception ex) {
				}
			}
		}
	}

	//<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanelImage = new javax.swing.JPanel();
        jButtonStartStop = new javax.swing.JButton();
        jButtonRockLoop = new javax.swing.JButton();
        jButtonPreviousImage = new javax.swing.JButton();
        jButtonNextImage = new javax.swing.JButton();
        jButtonFirstImage = new javax.swing.JButton();
        jButtonLastImage = new javax.swing.JButton();
        jSliderAnimationSpeed = new javax.swing.JSlider();
        jSliderSelectImage = new javax.swing.JSlider();
        jCheckBoxDrawSelectedImage = new javax.swing.JCheckBox();
        jTextFieldInfo = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jProgressBarImageProcessing = new javax.swing.JProgressBar();
        jCheckBoxRedraw = new javax.swing.JCheckBox();
        jSpinnerDelayTime = new javax.swing.JSpinner();
        jLabelDelayTime = new javax.swing.JLabel();
        jButtonRedraw = new javax.swing.JButton();
        jCheckBoxIncludeHiddenImages = new javax.swing.JCheckBox();

        // jPanelImage has no child components; frames are drawn straight onto its Graphics by
        // blitImage and the slider handler.
        jPanelImage.setMinimumSize(new java.awt.Dimension(10, 10));

        javax.swing.GroupLayout jPanelImageLayout = new javax.swing.GroupLayout(jPanelImage);
        jPanelImage.setLayout(jPanelImageLayout);
        jPanelImageLayout.setHorizontalGroup(
            jPanelImageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanelImageLayout.setVerticalGroup(
            jPanelImageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 258, Short.MAX_VALUE)
        );

        jButtonStartStop.setText("Start");
        jButtonStartStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonStartStopActionPerformed(evt);
            }
        });

        jButtonRockLoop.setText("Rock");
        jButtonRockLoop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRockLoopActionPerformed(evt);
            }
        });

        jButtonPreviousImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/leftArrow.png"))); // NOI18N
        jButtonPreviousImage.setToolTipText("<html>Shift timespan one increment earlier</html>");
        jButtonPreviousImage.setBorder(null);
        jButtonPreviousImage.setContentAreaFilled(false);
        jButtonPreviousImage.setFocusPainted(false);
        jButtonPreviousImage.setFocusable(false);
        jButtonPreviousImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPreviousImageActionPerformed(evt);
            }
        });

        jButtonNextImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/rightArrow.png"))); // NOI18N
        jButtonNextImage.setToolTipText("<html>Shift timespan one increment earlier</html>");
        jButtonNextImage.setBorder(null);
        jButtonNextImage.setContentAreaFilled(false);
        jButtonNextImage.setFocusPainted(false);
        jButtonNextImage.setFocusable(false);
        jButtonNextImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextImageActionPerformed(evt);
            }
        });

        jButtonFirstImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/leftArrowRewind.png"))); // NOI18N
        jButtonFirstImage.setToolTipText("<html>Shift timespan one increment earlier</html>");
        jButtonFirstImage.setBorder(null);
        jButtonFirstImage.setContentAreaFilled(false);
        jButtonFirstImage.setFocusPainted(false);
        jButtonFirstImage.setFocusable(false);
        jButtonFirstImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFirstImageActionPerformed(evt);
            }
        });

        jButtonLastImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/hec/metvue/nb/resources/icons/rightArrowFastForward.png"))); // NOI18N
        jButtonLastImage.setToolTipText("<html>Shift timespan one increment earlier</html>");
        jButtonLastImage.setBorder(null);
        jButtonLastImage.setContentAreaFilled(false);
        jButtonLastImage.setFocusPainted(false);
        jButtonLastImage.setFocusable(false);
        jButtonLastImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLastImageActionPerformed(evt);
            }
        });

        // This minimum is overwritten with -50 by the constructor.
        jSliderAnimationSpeed.setMinimum(1);
        jSliderAnimationSpeed.setToolTipText("");
        jSliderAnimationSpeed.setPreferredSize(new java.awt.Dimension(100, 23));
        jSliderAnimationSpeed.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderAnimationSpeedStateChanged(evt);
            }
        });

        jSliderSelectImage.setToolTipText("Slide to image");
        jSliderSelectImage.setPreferredSize(new java.awt.Dimension(100, 23));
        jSliderSelectImage.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderSelectImageStateChanged(evt);
            }
        });

        jCheckBoxDrawSelectedImage.setText("Draw Selected Image");
        jCheckBoxDrawSelectedImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxDrawSelectedImageActionPerformed(evt);
            }
        });

        jTextFieldInfo.setEditable(false);

        jLabel1.setText("Speed:");

        jCheckBoxRedraw.setText("Redraw on Resize");
        jCheckBoxRedraw.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxRedrawActionPerformed(evt);
            }
        });

        // Seconds of pause between cycles: starts at 1.0, no lower than 0.0, no upper bound, steps
        // of 0.1.
        jSpinnerDelayTime.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(1.0d), Double.valueOf(0.0d), null, Double.valueOf(0.1d)));
        jSpinnerDelayTime.setToolTipText("Delay time in seconds");
        jSpinnerDelayTime.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerDelayTimeStateChanged(evt);
            }
        });

        jLabelDelayTime.setText("Cycle Delay:");

        jButtonRedraw.setText("Redraw");
        jButtonRedraw.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRedrawActionPerformed(evt);
            }
        });

        // Has no listener; navigation and playback read its state directly each time.
        jCheckBoxIncludeHiddenImages.setText("Include Hidden Images");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTextFieldInfo)
            .addComponent(jProgressBarImageProcessing, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelImage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jButtonStartStop)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonRockLoop)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonFirstImage)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonPreviousImage))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabelDelayTime)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSpinnerDelayTime, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel1)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jSliderSelectImage, javax.swing.GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE)
                            .addComponent(jSliderAnimationSpeed, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonNextImage)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonLastImage))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBoxIncludeHiddenImages)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jCheckBoxDrawSelectedImage))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBoxRedraw)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButtonRedraw)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelImage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jButtonStartStop)
                    .addComponent(jButtonLastImage)
                    .addComponent(jSliderSelectImage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonFirstImage)
                    .addComponent(jButtonPreviousImage)
                    .addComponent(jButtonRockLoop)
                    .addComponent(jButtonNextImage))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSliderAnimationSpeed, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jLabelDelayTime)
                        .addComponent(jSpinnerDelayTime, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxIncludeHiddenImages)
                    .addComponent(jCheckBoxDrawSelectedImage))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxRedraw)
                    .addComponent(jButtonRedraw))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldInfo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarImageProcessing, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Playing disables manual navigation through setVisualCues, and stopping leaves the current
     * frame on screen.
     */
    final void jButtonStartStopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonStartStopActionPerformed
        StartButtonMode = !StartButtonMode;

        setVisualCues();

        if (StartButtonMode) {
            startInterImageTimer();
        } else {
            stopInterImageTimer();
        }
    }//GEN-LAST:event_jButtonStartStopActionPerformed

    /**
     * Only flips the static mode; the next inter-image tick uses the new stepping rule.
     */
    final void jButtonRockLoopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonRockLoopActionPerformed
        LoopButtonMode = !LoopButtonMode;

        setVisualCues();
    }//GEN-LAST:event_jButtonRockLoopActionPerformed

    /**
     * Scans up from the slider minimum for the first enabled frame unless hidden frames are
     * included; e.g. with frames 0 and 1 disabled and 2 enabled the slider moves to 2, and with
     * none enabled i passes the maximum and nothing changes.
     */
    final void jButtonFirstImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonFirstImageActionPerformed
        int i = jSliderSelectImage.getMinimum();

        while (i >= 0 && i <= jSliderSelectImage.getMaximum() && !jCheckBoxIncludeHiddenImages.isSelected()
                && !_imageInfoContainer.getImages().get(i).isEnabled()) {
            ++i;
        }

        if (i >= 0 && i <= jSliderSelectImage.getMaximum()) {
            jSliderSelectImage.setValue(i);
        }
    }//GEN-LAST:event_jButtonFirstImageActionPerformed

    /**
     * Scans down from the frame before the current one, skipping disabled frames; if none is found
     * before 0 the slider stays put.
     */
    final void jButtonPreviousImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPreviousImageActionPerformed
        int i = jSliderSelectImage.getValue() - 1;

        while (i >= 0 && i <= jSliderSelectImage.getMaximum() && !jCheckBoxIncludeHiddenImages.isSelected()
                && !_imageInfoContainer.getImages().get(i).isEnabled()) {
            --i;
        }

        if (i >= 0 && i <= jSliderSelectImage.getMaximum()) {
            jSliderSelectImage.setValue(i);
        }
    }//GEN-LAST:event_jButtonPreviousImageActionPerformed

    /**
     * Scans up from the frame after the current one; the slider index doubles as a frame-list
     * index, which updateProgressIndicator keeps valid by holding the slider range at 0..size-1.
     */
    final void jButtonNextImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNextImageActionPerformed
        int i = jSliderSelectImage.getValue() + 1;

        while (i >= 0 && i <= jSliderSelectImage.getMaximum() && !jCheckBoxIncludeHiddenImages.isSelected()
                && !_imageInfoContainer.getImages().get(i).isEnabled()) {
            ++i;
        }

        if (i >= 0 && i <= jSliderSelectImage.getMaximum()) {
            jSliderSelectImage.setValue(i);
        }
    }//GEN-LAST:event_jButtonNextImageActionPerformed

    /**
     * Scans down from the slider maximum for the last frame that may be shown.
     */
    final void jButtonLastImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonLastImageActionPerformed
        int i = jSliderSelectImage.getMaximum();

        while (i >= 0 && i <= jSliderSelectImage.getMaximum() && !jCheckBoxIncludeHiddenImages.isSelected()
                && !_imageInfoContainer.getImages().get(i).isEnabled()) {
            --i;
        }

        if (i >= 0 && i <= jSliderSelectImage.getMaximum()) {
            jSliderSelectImage.setValue(i);
        }
    }//GEN-LAST:event_jButtonLastImageActionPerformed

    final void jCheckBoxDrawSelectedImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxDrawSelectedImageActionPerformed
        // Set the select/deselect image
        int i = jSliderSelectImage.getValue();
        // The checkbox toggles the enabled flag of the frame under the slider.
        _imageInfoContainer.getImages().get(i).setEnabled(jCheckBoxDrawSelectedImage.isSelected());
        
        // Advancing one frame lets the user tick or untick frames in sequence; the slider change
        // handler then loads the next frame's own enabled state into the checkbox.
        ++i;

        if (i >= 0 && i <= jSliderSelectImage.getMaximum()) {
            jSliderSelectImage.setValue(i);
        }

        // If images are accumulating, redraw everything
        if (_imageInfoContainer.isAccumulateImages()) {
            // Starts at the toggled frame (i-1). Accumulated frames contain every enabled frame
            // before them, so all frames from there on are cleared; the creation task skips frames
            // that still hold an image of the current size, and clearing forces those frames to be
            // redrawn.
            for (int j = i-1; j < _imageInfoContainer.getImages().size(); ++j) {
                _imageInfoContainer.getImages().get(j).setImage(null);
            }

            startImageCreateThread();
        }
    }//GEN-LAST:event_jCheckBoxDrawSelectedImageActionPerformed

    final void jCheckBoxRedrawActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxRedrawActionPerformed
        // Stored statically so later panels start with the same choice; setVisualCues enables the
        // manual Redraw button only while this is off.
        AutoRedrawOnResize = jCheckBoxRedraw.isSelected();

        setVisualCues();
    }//GEN-LAST:event_jCheckBoxRedrawActionPerformed

    final void jButtonRedrawActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonRedrawActionPerformed
        // Frames already rendered at the current panel size are skipped by the task, so this
        // redraws missing frames, or all frames after a size change.
        startImageCreateThread();
    }//GEN-LAST:event_jButtonRedrawActionPerformed

    final void jSliderAnimationSpeedStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderAnimationSpeedStateChanged
        // Remembered for later panels; while playing, the running timer is retimed at once.
        DefaultAnimationSpeedSetting = jSliderAnimationSpeed.getValue();

        if (StartButtonMode) {
            startInterImageTimer();
        }

    }//GEN-LAST:event_jSliderAnimationSpeedStateChanged

    final void jSpinnerDelayTimeStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerDelayTimeStateChanged
        // The spinner model is a SpinnerNumberModel built from Double values, so the cast holds.
        CycleDelay = (Double) jSpinnerDelayTime.getValue();
    }//GEN-LAST:event_jSpinnerDelayTimeStateChanged

    final void jSliderSelectImageStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderSelectImageStateChanged
        // Single display path for a chosen frame: draws the stored image scaled to the panel, or
        // clears the panel when that frame has not been rendered yet.
        int whichImageToShow = jSliderSelectImage.getValue();

        try {
            BufferedImage imgToPaint = _imageInfoContainer.getImages().get(whichImageToShow).getImage();

            if (imgToPaint != null) {
                blitImage(imgToPaint);
                // Updated only when an image was drawn, so playback resumes from the last frame
                // that was actually visible.
                _currentImageShowing = whichImageToShow;
            } else {
                Graphics g = jPanelImage.getGraphics();

                try {
                    g.clearRect(0, 0, jPanelImage.getSize().width, jPanelImage.getSize().height);
                } finally {
                    g.dispose();
                }
            }

            // The info field shows the frame's data-object list as text.
            jTextFieldInfo.setText(_imageInfoContainer.getImages().get(whichImageToShow).getDataObjects().toString());
            
            // setSelected fires no ActionEvent, so syncing the checkbox here does not toggle the
            // frame's enabled flag.
            jCheckBoxDrawSelectedImage.setSelected(_imageInfoContainer.getImages().get(whichImageToShow).isEnabled());
        } catch (Exception ex) {
        }
    }//GEN-LAST:event_jSliderSelectImageStateChanged

	/**
	 * Returns quietly after dispose has nulled the timer.
	 */
	private void startInterImageTimer() {
		if (_interImageTimer == null) {
			return;
		}
		final int sliderRawSetting = jSliderAnimationSpeed.getValue();
		final double exp = sliderRawSetting / 100.0;
		// Delay in ms is 1000 / 10^(value/100) - 1: value 0 gives 999, 100 gives 99, 200 gives 9,
		// 250 gives 2, 300 gives 0, and -50 gives 3161.
		final int delayTime = (int) ((1.0 / Math.pow(10.0, exp)) * 1000) - 1;
		// A zero initial delay makes the first tick come right away when playback starts.
		_interImageTimer.setInitialDelay(0);
		_interImageTimer.setDelay(delayTime);

		// When the timer is already running only its delay is changed; it is not restarted.
		if (!_interImageTimer.isRunning()) {
			_interImageTimer.restart();
		}
	}

	private void stopInterImageTimer() {
		if (_interImageTimer != null) {
			_interImageTimer.stop();
		}
	}

	/**
	 * Returns quietly after dispose has nulled the timer.
	 */
	private void startCycleDelayTimer() {
		if (_cycleStartImageTimer == null) {
			return;
		}
		// Blocks frame stepping until the pause timer fires.
		_okToIncrementImage = false;
		_cycleStartImageTimer.stop();
		// Spinner seconds to milliseconds, e.g. 1.5 gives 1500 ms; the spinner is read directly
		// here.
		_cycleStartImageTimer.setInitialDelay((int) ((Double) jSpinnerDelayTime.getValue() * 1000));
		// Makes the first tick after the pause count as a single step instead of skipping frames
		// for the length of the pause.
		_lastTimerWhen = Long.MAX_VALUE;
		_cycleStartImageTimer.restart();
	}

	private void stopCycleDelayTimer() {
		if (_cycleStartImageTimer != null) {
			_cycleStartImageTimer.stop();
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == _interImageTimer) {
			// Ticks that arrive during the cycle pause are dropped.
			if (!_okToIncrementImage) {
				return;
			}

			// Sanity
			if (_imageInfoContainer.getImages().isEmpty()) {
				return;
			}

			// Stuff individual to the timer
			final long when = ae.getWhen();
			// The delay is clamped to at least 1 ms because the fastest slider setting yields 0
			// and it is used as a divisor next.
			final long delay = ((Timer) ae.getSource()).getDelay() < 1L ? 1L : ((Timer) ae.getSource()).getDelay();
			// Number of delay periods since the last tick, so playback keeps its pace when drawing
			// is slow; e.g. delay 9 ms and ticks 40 ms apart step 4 frames.
			long howMany = (when - _lastTimerWhen) / delay;
			howMany = howMany < 1 ? 1 : howMany;
			_lastTimerWhen = when;

			// Graceful degradation to constant speed even if the drawing speed is slower than animation speed
			BufferedImage imgToPaint = null;
			// Set when a cycle pause starts; it ends the stepping loop even if no frame was found.
			boolean cycleStarted = false;
			// First hidden frame met in this tick; meeting it again means a full pass found
			// nothing to show, and the loop stops.
			int imageAttempt0Reference = -1;
			// Keeps stepping until a frame with a stored image is found, a pause starts, or a full
			// pass over hidden frames ends it.
			do {
				if (LoopButtonMode) {
					// Wraps by modulo; e.g. 10 frames, at 8 with howMany 3, gives 11 % 10 = 1.
					_currentImageShowing += howMany;
					_currentImageShowing = _currentImageShowing % _imageInfoContainer.getImages().size();

					// With 10 frames and howMany 1 only frame 9 starts the pause; with howMany 3,
					// frames 7, 8 and 9 do, and the pause handler then sets the index to -1.
					if (_currentImageShowing >= _imageInfoContainer.getImages().size() - howMany) // OK to slightly increase delay time to ease final image viewing
					{
						startCycleDelayTimer();
						cycleStarted = true;
					}
				} else {
					// Rock modes -- back and forth
					if (_rockDirectionUp) {
						_currentImageShowing += howMany;
					} else {
						_currentImageShowing -= howMany;
					}

					// current + howMany is the position before this step. Example: moving down
					// from 3 with howMany 3 lands on 0 without turning; the next tick computes -3,
					// sees the previous position 0, turns upward, starts the pause and clamps to
					// 0.
					if (_currentImageShowing <= 0) {
						if (!_rockDirectionUp) {
							// Only start a new cycle if we just crossed the 0 threshold -- within speed snap range.
							// If started each time we hit the end, it will be clogged.
							if (_currentImageShowing + howMany <= 0) {
								_rockDirectionUp = true;
								startCycleDelayTimer();
								cycleStarted = true;
							}
						}

						_currentImageShowing = 0;
					} else if (_currentImageShowing > _imageInfoContainer.getImages().size() - howMany) {
						if (_rockDirectionUp) {
							if (_currentImageShowing - howMany >= _imageInfoContainer.getImages().size() - 1) {
								_rockDirectionUp = false;
							}
						}
						_currentImageShowing = _imageInfoContainer.getImages().size() - 1;
					}
				}

				// The wrap and clamps keep the index in range; the break is a guard for anything
				// else.
				if (_currentImageShowing >= 0 && _currentImageShowing < _imageInfoContainer.getImages().size()) {
					// An enabled frame that has not been rendered yet leaves imgToPaint null, so
					// the loop steps on.
					if (_imageInfoContainer.getImages().get(_currentImageShowing).isEnabled() || jCheckBoxIncludeHiddenImages.isSelected()) {
						imgToPaint = _imageInfoContainer.getImages().get(_currentImageShowing).getImage();
					} else {
						if (imageAttempt0Reference < 0) {
							imageAttempt0Reference = _currentImageShowing;
						} else {
							if (imageAttempt0Reference == _currentImageShowing) {
								// Full loop.
								break;
							}
						}
					}
				} else {
					break;
				}
			} while (imgToPaint == null && !cycleStarted);

			// Be symmetrical and send to GUI
			if (imgToPaint != null) {
				// Painting goes through the slider's change handler, the same path as manual
				// selection. If the slider already holds this value, no change event fires, so
				// the image is drawn here.
				if (jSliderSelectImage.getValue() == _currentImageShowing) {
					blitImage(imgToPaint);
				} else {
					jSliderSelectImage.setValue(_currentImageShowing);
				}
			}
		} else if (ae.getSource() == _cycleStartImageTimer) {
			// Only loop mode resets the index; rock mode continues from where it turned.
			if (LoopButtonMode) {
				_currentImageShowing = -1; // So that 0 is what will actually be drawn
			}
			// Re-enables stepping on the next inter-image tick.
			_okToIncrementImage = true;
		}
	}

	/**
	 * Draws straight onto the panel's Graphics rather than in a paint override, so a later Swing
	 * repaint of jPanelImage covers the frame until the next blit.
	 */
	private void blitImage(BufferedImage imageToPaint) {
		if (imageToPaint != null) {
			Graphics2D g = null;

			try {
				// Stretches the image to the panel in both axes independently; e.g. an 800x600
				// image in a 400x300 panel scales by 0.5 and 0.5.
				AffineTransform scale = AffineTransform.getScaleInstance((double) jPanelImage.getWidth() / (double) imageToPaint.getWidth(),
						(double) jPanelImage.getHeight() / (double) imageToPaint.getHeight());

				g = (Graphics2D) jPanelImage.getGraphics();
				g.drawImage(imageToPaint, scale, null);
			} catch (Exception ex) {
			} finally {
				if (g != null) {
					g.dispose();
				}
			}
		}
	}

	private void setVisualCues() {
		// Labels name the action a click performs: Stop while playing, Rock while looping.
		jButtonStartStop.setText(StartButtonMode ? "Stop" : "Start");
		jButtonRockLoop.setText(LoopButtonMode ? "Rock" : "Loop");
		// Manual navigation is disabled while playing, so the timer alone moves the slider.
		jButtonFirstImage.setEnabled(!StartButtonMode);
		jButtonLastImage.setEnabled(!StartButtonMode);
		jButtonNextImage.setEnabled(!StartButtonMode);
		jButtonPreviousImage.setEnabled(!StartButtonMode);
		jSliderSelectImage.setEnabled(!StartButtonMode);
		jButtonRedraw.setEnabled(!jCheckBoxRedraw.isSelected());
	}

	/**
	 * The image creation logic.
	 */
	private class ImageCreationTask implements Runnable {

		/**
		 * Counted down once in run's finally block; die(true) and waitForTaskCompletion wait on
		 * it.
		 */
		private CountDownLatch finishedLatch;
		/**
		 * One latch per frame's drawing thread; each frame waits for the previous frame's drawing
		 * before starting its own, so reading the next TIN overlaps only one drawing at a time.
		 */
		private CountDownLatch drawLatch;
		/**
		 * Polled between frames, passed into readTINObject, and checked by the drawing thread
		 * between layers.
		 */
		private AtomicBoolean cancelled;

		public ImageCreationTask() {
			finishedLatch = new CountDownLatch(1);
			drawLatch = null;
			cancelled = new AtomicBoolean(false);
		}

		@Override
		public void run() {
			try {

				// Map area, which is the whole frame unless a tiled legend takes a strip of it.
				Rectangle paintBounds = new Rectangle(0, 0, _imageSize.width, _imageSize.height);
				Rectangle legendBounds = new Rectangle(0, 0, 0, 0);
				final BufferedImage legendImage;
				if (_imageInfoContainer.isShowLegend()) {

					// Tile sizes are percentages of the frame; e.g. LEFT at 20% of width 500 gives
					// a legend at 0..100 and a map at x=100, width 400.
					if (_imageInfoContainer.isTileLegend()) {
						switch (_imageInfoContainer.getLegendTileSide()) {
							case LEFT:
								legendBounds.x = 0;
								legendBounds.y = 0;
								legendBounds.width = (_imageInfoContainer.getLegendTileXSize() * _imageSize.width) / 100;
								legendBounds.height = _imageSize.height;
								paintBounds.x = legendBounds.width;
								paintBounds.y = 0;
								paintBounds.width = _imageSize.width - legendBounds.width;
								paintBounds.height = _imageSize.height;
								break;
							case RIGHT:
								// e.g. RIGHT at 20% of width 500 puts the legend at x=400, width
								// 100, and leaves the map 0..400.
								legendBounds.x = _imageSize.width - (_imageInfoContainer.getLegendTileXSize() * _imageSize.width) / 100;
								legendBounds.y = 0;
								legendBounds.width = _imageSize.width - legendBounds.x;
								legendBounds.height = _imageSize.height;
								paintBounds.x = 0;
								paintBounds.y = 0;
								paintBounds.width = _imageSize.width - legendBounds.width;
								paintBounds.height = _imageSize.height;
								break;
							case TOP:
								legendBounds.x = 0;
								legendBounds.y = 0;
								legendBounds.width = _imageSize.width;
								// e.g. TOP at 25% of height 400 gives a 100-pixel legend and a map
								// from y=100 with height 300.
								legendBounds.height = (_imageInfoContainer.getLegendTileYSize() * _imageSize.height) / 100;
								paintBounds.x = 0;
								paintBounds.y = legendBounds.height;
								paintBounds.width = _imageSize.width;
								paintBounds.height = _imageSize.height - legendBounds.height;
								break;
							case BOTTOM:
								legendBounds.x = 0;
								// e.g. BOTTOM at 25% of height 400 puts the legend at y=300 and
								// leaves the map 300 high at y=0.
								legendBounds.y = _imageSize.height - (_imageInfoContainer.getLegendTileYSize() * _imageSize.height) / 100;
								legendBounds.width = _imageSize.width;
								legendBounds.height = (_imageInfoContainer.getLegendTileYSize() * _imageSize.height) / 100;
								paintBounds.x = 0;
								paintBounds.y = 0;
								paintBounds.width = _imageSize.width;
								paintBounds.height = _imageSize.height - legendBounds.height;
								break;
						}
					} else {
						// Layered legend overlays the full-size map; the rectangle is in percent
						// and its y counts up from the bottom edge, e.g. height 400, y=10, height
						// 25 gives a legend 100 high at y = 400 - 40 - 100 = 260.
						legendBounds.x = (_imageInfoContainer.getLegendLayeredRect().x * _imageSize.width) / 100;
						legendBounds.width = (_imageInfoContainer.getLegendLayeredRect().width * _imageSize.width) / 100;
						legendBounds.height = (_imageInfoContainer.getLegendLayeredRect().height * _imageSize.height) / 100;
						legendBounds.y = _imageSize.height - (_imageInfoContainer.getLegendLayeredRect().y * _imageSize.height) / 100 - legendBounds.height;
					}

					// The legend is rendered once per run into an image that every frame reuses.
					LegendPanel legend = new LegendPanel();
					legend.setSize(legendBounds.getSize());
					legend.setCommonSettings(_imageInfoContainer.getMapPanelSettings());
					legend.setzScale(_imageInfoContainer.getZScale());

					// A zero width or height here makes the BufferedImage constructor throw; the
					// outer catch logs it and ends the run.
					legendImage = new BufferedImage(legendBounds.width, legendBounds.height, BufferedImage.TYPE_INT_ARGB_PRE);

					Graphics2D legGrfx = legendImage.createGraphics();
					legGrfx.setClip(0, 0, legendBounds.width, legendBounds.height);

					// The legend reads the background from the shared map settings, so the alpha
					// is set to 0 only for this print and restored in finally to leave the live
					// map's color unchanged.
					final Color backupLayerBkg = _imageInfoContainer.getMapPanelSettings().getMapWindowBackgroundColor();
					try {
						if (_imageInfoContainer.isLegendLayerBkgTransparent()) {
							// Set to 0 alpha
							_imageInfoContainer.getMapPanelSettings().setMapWindowBackgroundColor(new Color(
									backupLayerBkg.getRed(),
									backupLayerBkg.getGreen(),
									backupLayerBkg.getBlue(),
									0));
						}
						legend.print(legGrfx);
					} finally {
						if (_imageInfoContainer.isLegendLayerBkgTransparent()) {
							_imageInfoContainer.getMapPanelSettings().setMapWindowBackgroundColor(backupLayerBkg);
						}
						legGrfx.dispose();
					}
				} else {
					legendImage = null;
				}

				// Restarts the progress count for this run.
				_processingImageNumber = 0;
				ReadConstraints readConstraints = _imageInfoContainer.getMapPanelSettings().getTinProviderManager().getReadConstraintForActiveReadSettingsProvider();
				// Fills the frame list and saved-file paths, but only on the first run for this
				// panel.
				processTinHeadersToImageInfo(readConstraints);

				// The map scale is sized to the map area, excluding any tiled legend.
				_imageInfoContainer.getMapScale().setViewRect(paintBounds.getSize());

				// Grid drawn for the current frame; in accumulate mode it is the running merge of
				// all enabled frames read so far.
				ITINGrid reconcileGrid = null;

				// Allow for making a tin via Metvue
				final AddTin tinder = new AddTin(_imageInfoContainer.getMapPanelSettings().getDescriptiveName());

				// Building the tins
				ITINGrid tinGrid = null;
				for (ImageSaveTypes imageInfo : _imageInfoContainer.getImages()) {
					// Counted before the skip checks, so the progress bar advances for disabled
					// and already-rendered frames too.
					_processingImageNumber++;

					if (cancelled.get()) {
						return;
					}

					// Disabled frames are not read and add nothing to the accumulation.
					if (!imageInfo.isEnabled()) {
						continue;
					}

					// A frame that already holds an image of the current size is skipped, and then
					// contributes nothing to reconcileGrid for the frames after it.
					if (imageInfo.getImage() != null && imageInfo.getImage().getWidth() == _imageSize.getWidth()
							&& imageInfo.getImage().getHeight() == _imageSize.getHeight()) {
						continue;
					}

					// A single data object is read directly with the container's z units; several
					// are combined spatially by union and then have their units updated.
					if (imageInfo.getDataObjects().size() == 1) {
						tinGrid = TinIo.readTINObject(TinIo.getTinReadOptions(_imageInfoContainer.getMapPanelSettings().getDescriptiveName(),
								_imageInfoContainer.getZUnits(), true, true, readConstraints),
								(ITINIdentifier) imageInfo.getDataObjects().get(0), tinGrid, null, cancelled);
					} else {
						tinGrid = tinder.addTinFilesSpatially(imageInfo.getDataObjects().toArray(new ITINIdentifier[0]),
								WorkstationManager.getWorkstationManager().getUnitSystem(), true, true, TRNCombineOption.Union,
								readConstraints,
								_imageInfoContainer.getMapPanelSettings().getMapProjectionCoordinateConverter(),
								_useCachedSpatialTinsIfAvailable);

						// updateUnitsForTin is reached through the concrete provider manager
						// class, hence the cast.
						TinProviderManagerImpl providerManager = (TinProviderManagerImpl) _imageInfoContainer.getMapPanelSettings().getTinProviderManager();
						providerManager.updateUnitsForTin(tinGrid, _imageInfoContainer.getZUnits());
					}

					// Reading can take long, so cancellation is checked again before any drawing
					// work.
					if (cancelled.get()) {
						return;
					}

					// In accumulate mode the first grid becomes the base and later ones are merged
					// by intersection, aggregating coincident points; tinGrid is cleared so the
					// base grid is not handed back to the next readTINObject call.
					if (_imageInfoContainer.isAccumulateImages()) {
						if (tinGrid != null) {
							if (reconcileGrid == null) {
								reconcileGrid = tinGrid;
								tinGrid = null;
							} else {
								reconcileGrid = tinder.mergeTinGrids(reconcileGrid, tinGrid, true,
										COINCIDENTPOINTACTION.Aggregate, TRNCombineOption.Intersection, _imageInfoContainer.getMapPanelSettings().getMapProjectionCoordinateConverter());
							}
						}
					} else {
						reconcileGrid = tinGrid;
					}

					// Each active polygon-average layer with active borders overwrites
					// basinAvgList, so only the last such layer's result reaches the drawing.
					List basinAvgList = null;
					BasinComps basinAvgComps = null;
					for (ILayerObject layer : _imageInfoContainer.getLayerObjects()) {
						if (layer.getLayer() == Layer.polygonavg && layer.isActive()) {
							final List<IVectorDataReader> activeReaders = new ArrayList<>();
							// Areas are measured in miles for the English unit system and in
							// kilometers otherwise.
							final String unitsToMeasureWith = WorkstationManager.getWorkstationManager().getUnitSystem()
									== UNITFAMILY.english ? UnitNames.MILE_NAME : UnitNames.KILOMETER_NAME;
							final ICoordinateConversion convertor = ProjectionFactory.getOptimalEqualAreaProjectionForArea(
									reconcileGrid.getHullExtentLL(), unitsToMeasureWith);

							for (IVectorDataReader bdr : (List<IVectorDataReader>) (List) _imageInfoContainer.getMapPanelSettings().getBasinAverageBordersAndLayers()) {
								if (bdr.isActive()) {
									activeReaders.add(bdr);
								}
							}

							// A polygon-average layer with no active border readers adds nothing.
							if (activeReaders.isEmpty()) {
								continue;
							}

							if (basinAvgComps == null) {
								basinAvgComps = new BasinComps();
							}

							final GridType gridType = reconcileGrid.getTINMetaData().getGridType();
							COMPUTATIONMETHOD computationMethod;
							// Grid-cell averaging is used only when the setting is on and the grid
							// is a regular or irregular grid; anything else uses the TIN surface.
							if (_imageInfoContainer.getMapPanelSettings().getGriddedDataPolygonAvgCompMethodUsingGridCellAvg()
									&& (gridType == GridType.RegularXYGrid || gridType == GridType.RegularGrid || gridType == GridType.IrregularGrid)) {
								computationMethod = COMPUTATIONMETHOD.GridCellAvg;
							} else {
								computationMethod = COMPUTATIONMETHOD.TINSurface;
							}

							// The cache size is the larger of 100000 and 4*sqrt(points); e.g. one
							// million points gives 4000, so 100000 is used, and only more than 625
							// million points exceed it.
							basinAvgList = basinAvgComps.getPolygonGeometry(activeReaders, reconcileGrid, computationMethod,
									convertor, true,
									new FIFOCache(
											Math.max(100000, ((int) Math.sqrt(reconcileGrid.getTinPoints().size()) * 4))),
									_imageInfoContainer.getMapPanelSettings().getDescriptiveName());
						}
					}

					// get layerspaint objects
					final List<IBackgroundPaintable> drawables = MapPanel.getLayersToPaint(
							null, // BufferedImage
							new Rectangle(paintBounds), // Rectangle
							_imageInfoContainer.getLayerObjects(), // List<ILayerObjects>,
							_imageInfoContainer.getMapPanelSettings(), // ICommonSettings/MapPanelSettings,
							reconcileGrid, // ITINGrid,
							basinAvgList, // List<BasinAverage>,
							_imageInfoContainer.getMapPanelSettings().getMapProjectionCoordinateConverter(), // ICoordinateConversion
							_imageInfoContainer.getMapScale(), // MapScale
							_imageInfoContainer.getZScale(), // ZScale
							_imageInfoContainer.getPalette(),
							_imageInfoContainer.getAttributeSchema(),
							false);

					// Serialize the drawing onto the background process
					updateProgressIndicator();

					// Waits for the previous frame's drawing to finish; an interruption falls
					// through to the outer catch and ends the run.
					if (drawLatch != null) {
						drawLatch.await();
					}

					// A fresh latch for this frame, counted down by its drawing thread.
					drawLatch = new CountDownLatch(1);

					// Turn over control to the drawing
					new Thread(new Runnable() {
						@Override
						public void run() {
							Graphics2D dblGrfx = null;

							try {
								// An opaque full-size frame filled with the map background; layers
								// and legend are composited onto it.
								BufferedImage dblImage = jPanelImage.getGraphicsConfiguration().createCompatibleImage(_imageSize.width,
										_imageSize.height, Transparency.OPAQUE);

								dblGrfx = (Graphics2D) dblImage.getGraphics();
								dblGrfx.setColor(_imageInfoContainer.getMapPanelSettings().getMapWindowBackgroundColor());
								dblGrfx.fillRect(0, 0, _imageSize.width, _imageSize.height);

								// Cancellation is checked between layers so a cancelled run stops
								// drawing early.
								for (IBackgroundPaintable layer : drawables) {
									if (cancelled.get()) {
										break;
									}

									// Each layer paints into its own translucent image, clipped to
									// the map area, which is then placed at the map offset.
									BufferedImage layerImage = jPanelImage.getGraphicsConfiguration().createCompatibleImage(paintBounds.width,
											paintBounds.height, Transparency.TRANSLUCENT);
									Graphics2D layerGrfx = (Graphics2D) layerImage.getGraphics();
									layerGrfx.setClip(0, 0, paintBounds.width, paintBounds.height);

									layer.paint(layerGrfx);
									layerGrfx.dispose();

									dblGrfx.drawImage(layerImage, paintBounds.x, paintBounds.y, null);
								}

								// Only a frame drawn without cancellation is stored; the legend
								// goes on last, on top of all layers.
								if (!cancelled.get()) {
									if (_imageInfoContainer.isShowLegend()) {
										dblGrfx.drawImage(legendImage, legendBounds.x, legendBounds.y, legendBounds.width, legendBounds.height, null);
									}

									// The stored image is what the slider handler and playback
									// display.
									imageInfo.setImage(dblImage);
								}

							} catch (Exception ex) {
							} finally {
								try {
									if (dblGrfx != null) {
										dblGrfx.dispose();
									}
								} finally {
									// Counted down in the innermost finally block so the next
									// frame's await returns even when painting throws.
									drawLatch.countDown();
								}
							}
						}
					}, "Incremental Image Draw Thread").start();
				}
			} catch (Exception ex) {
				// Any failure ends the whole run; frames already stored are kept.
				MetVueLogger.log(AnimateImagesPanel.class.getName(), _imageInfoContainer.getMapPanelSettings().getDescriptiveName(),
						Level.WARNING, "Draw image issue:", ex);
			} finally {
				// Runs on normal end, error, or a cancel return alike, so waiters on finishedLatch
				// are always released.
				disableProgressIndicator();
				finishedLatch.countDown();
			}

		}

		/**
		 * Terminates the rendering cycle.
		 *
		 * @param block block or not
		 */
		public void die(boolean block) {
			// The run stops at its next checkpoint; with block true the caller waits until run has
			// returned.
			cancelled.set(true);

			if (block) {
				waitForTaskCompletion();
			}
		}

		/**
		 * blocks the calling thread until the rendering task has died.
		 */
		public void waitForTaskCompletion() {
			// An interruption ends the wait early without an error.
			try {
				finishedLatch.await();
			} catch (InterruptedException ex) {
			}
		}

		/**
		 * Synchronized on the task instance. The return value is not used by run, and the pass is
		 * done once per panel, even if it fails.
		 */
		private synchronized boolean processTinHeadersToImageInfo(ReadConstraints readConstraints) {
			if (!_firstImageCreationRun) {
				return true;
			}
			try {
				ITINProviderReadSettings readSettings = null;
				// The first active read-settings provider decides the aggregation type and the
				// cache option; without one, temporal aggregation is used.
				if (!_imageInfoContainer.getMapPanelSettings().getTinProviderManager().getActiveReadSettingsProviders().isEmpty()) {
					readSettings = _imageInfoContainer.getMapPanelSettings().getTinProviderManager().getActiveReadSettingsProviders().get(0);
				}

				ITINProviderReadSettings.AggregationType aggType = ITINProviderReadSettings.AggregationType.Temporal;
				if (readSettings != null) {
					aggType = readSettings.getAggregationType();
					_useCachedSpatialTinsIfAvailable = readSettings.isUseCachedSpatialTinsIfAvailable();
				}

				final AddTin tinDude = new AddTin(_imageInfoContainer.getMapPanelSettings().getDescriptiveName());
				// Headers for every resulting data object from the active read providers are
				// gathered in one call.
				List<MetaTin> metaTinList = tinDude.gatherHeaders(
						_imageInfoContainer.getMapPanelSettings().getTinProviderManager().getResultantDataObjectsForActiveReadProviders().toArray(new ITINIdentifier[0]),
						true,
						readConstraints);

				boolean areZUnitsCompatible = true;
				// Frame sequence numbers start at 1.
				int imageSequence = 1;
				final String animationFileTemplate = _imageInfoContainer.getAnimationFilenameTemplatePrefix() + _imageInfoContainer.getAnimationImageSaveType();
				final List<ITINIdentifier> idList = new ArrayList<>();

				if (aggType == ITINProviderReadSettings.AggregationType.Temporal) {
					// Temporal aggregation gives one frame per TIN, in sorted header order.
					Collections.sort(metaTinList, MetaTin.COMPARATOR);

					for (MetaTin tin : metaTinList) {
						ImageSaveTypes imageInfo = new ImageSaveTypes();
						idList.clear();
						idList.add(tin.identifier);
						imageInfo.setDataObjects(idList);
						imageInfo.setEnabled(true);
						imageInfo.setStartTime(tin.header.getImageBegTime());
						imageInfo.setEndTime(tin.header.getImageEndTime());
						_imageInfoContainer.getImages().add(imageInfo);

						// Only the first TIN's units are examined: if they belong to a unit system
						// other than the workstation's, the container's z units become the
						// preferred translation.
						if (areZUnitsCompatible) {
							try {
								if (tin.header.getZUnits() != null && !tin.header.getZUnits().isEmpty()
										&& Units.getUnitSystemForUnits(tin.header.getZUnits()) != WorkstationManager.getWorkstationManager().getUnitSystem().getHecEquivId()) {
									String replacement = UNITFAMILY.getPreferredUnitTranslation(
											WorkstationManager.getWorkstationManager().getUnitSystem().getHecEquivName(), tin.header.getZUnits());
									if (replacement != null) {
										_imageInfoContainer.setZUnits(replacement.toString());
									}
								}
							} catch (Exception ex) {
								areZUnitsCompatible = false;
							}
							// Only the first image's units are examined
							areZUnitsCompatible = false;
						}
					}
				} else if (aggType == ITINProviderReadSettings.AggregationType.Both) {
					// Handle both temporally and spatially
					final Map<DateRange, List<MetaTin>> groupedMetaTinList = AddTin.groupTinsByTime(metaTinList);

					for (Map.Entry<DateRange, List<MetaTin>> entry : groupedMetaTinList.entrySet()) {
						ImageSaveTypes imageInfo = new ImageSaveTypes();
						final List<MetaTin> inMetaTinList = entry.getValue();
						idList.clear();

						for (MetaTin curMeta : inMetaTinList) {
							idList.add(curMeta.identifier);
						}

						imageInfo.setDataObjects(idList);
						imageInfo.setEnabled(true);
						imageInfo.setStartTime(entry.getKey().getStartDate());
						imageInfo.setEndTime(entry.getKey().getEndDate());
						_imageInfoContainer.getImages().add(imageInfo);

						if (areZUnitsCompatible) {
							try {
								// The unit check uses the first TIN of the first group.
								if (inMetaTinList.get(0).header.getZUnits() != null && !inMetaTinList.get(0).header.getZUnits().isEmpty()
										&& Units.getUnitSystemForUnits(inMetaTinList.get(0).header.getZUnits()) != WorkstationManager.getWorkstationManager().getUnitSystem().getHecEquivId()) {
									String replacement = UNITFAMILY.getPreferredUnitTranslation(
											WorkstationManager.getWorkstationManager().getUnitSystem().getHecEquivName(), inMetaTinList.get(0).header.getZUnits());
									if (replacement != null) {
										_imageInfoContainer.setZUnits(replacement.toString());
									}
								}
							} catch (Exception ex) {
								areZUnitsCompatible = false;
							}
							// Only the first image's units are examined
							areZUnitsCompatible = false;
						}
					}
				}

				// Every entry in the container gets a sequence number and file path, including any
				// entry added before this pass.
				for (ImageSaveTypes imageInfo : _imageInfoContainer.getImages()) {
					imageInfo.setImageSequence(imageSequence++);
					// Replace any supported time or image sequence tokens in the template
					final String realPath = hec.metvue.client.util.PatternMatch.getStringFromPattern(animationFileTemplate, imageInfo.getStartTime(),
							imageInfo.getEndTime(), imageInfo.getImageSequence(), null, false);
					File savedImageLoc = new File(realPath);
					try {
						// Any existing file is deleted and an empty one created, registered for
						// deletion at exit unless frames are kept; errors are ignored.
						savedImageLoc.delete();
					} catch (Exception ex) {
					}
					try {
						savedImageLoc.createNewFile();

						if (!_imageInfoContainer.isAnimationKeepImages()) {
							savedImageLoc.deleteOnExit();
						}
					} catch (Exception ex) {
					}
					try {
						// Runs after createNewFile, so when the parent directory is missing the
						// create fails silently and only the directory is made; a path without a
						// parent throws here and is ignored.
						savedImageLoc.getParentFile().mkdirs();
					} catch (Exception ex) {
					}
					imageInfo.setSavedImageLoc(savedImageLoc);
				}

				return true;
			} catch (Exception ex) {
				return false;
			} finally {
				// Cleared on success and failure alike, so the header pass never runs twice for
				// this panel.
				_firstImageCreationRun = false;
			}
		}
	}

	/**
	 * Starts a new render on resize, but only when redraw-on-resize is selected and the size
	 * differs from the one the last run captured.
	 */
	private class MyComponentAdapter extends ComponentAdapter {

		@Override
		public void componentResized(ComponentEvent e) {
			if (jCheckBoxRedraw.isSelected()) {
				if (!jPanelImage.getSize().equals(_imageSize)) {
					// Spawns a cancel if there's one under way.
					startImageCreateThread();
				}
			}
		}
	}

	/**
	 * Off the event thread it reposts itself, so the counter is read when it runs on the event
	 * thread, not at the time of the call.
	 */
	final void updateProgressIndicator() {
		final int currentImage = _processingImageNumber;

		if (SwingUtilities.isEventDispatchThread()) {
			// Keeps the slider range at 0..size-1 so navigation indices stay valid as the header
			// pass fills the list.
			if (_imageInfoContainer.getImages().size() - 1 != jSliderSelectImage.getMaximum()) {
				jSliderSelectImage.setMinimum(0);
				jSliderSelectImage.setMaximum(_imageInfoContainer.getImages().size() - 1);
			}

			// Progress runs from 0 to the frame count; its value is the number of entries visited.
			if (_imageInfoContainer.getImages().size() != jProgressBarImageProcessing.getMaximum()) {
				jProgressBarImageProcessing.setMinimum(0);
				jProgressBarImageProcessing.setMaximum(_imageInfoContainer.getImages().size());
			}

			if (!jProgressBarImageProcessing.isEnabled()) {
				jProgressBarImageProcessing.setEnabled(true);
			}

			jProgressBarImageProcessing.setValue(currentImage);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					updateProgressIndicator();
				}
			});
		}
	}

	/**
	 * Like updateProgressIndicator, it reposts itself to the event thread when called from the
	 * task thread.
	 */
	final void disableProgressIndicator() {
		if (SwingUtilities.isEventDispatchThread()) {
			jProgressBarImageProcessing.setEnabled(false);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					disableProgressIndicator();
				}
			});
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonFirstImage;
    private javax.swing.JButton jButtonLastImage;
    private javax.swing.JButton jButtonNextImage;
    private javax.swing.JButton jButtonPreviousImage;
    private javax.swing.JButton jButtonRedraw;
    private javax.swing.JButton jButtonRockLoop;
    private javax.swing.JButton jButtonStartStop;
    private javax.swing.JCheckBox jCheckBoxDrawSelectedImage;
    private javax.swing.JCheckBox jCheckBoxIncludeHiddenImages;
    javax.swing.JCheckBox jCheckBoxRedraw;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelDelayTime;
    javax.swing.JPanel jPanelImage;
    private javax.swing.JProgressBar jProgressBarImageProcessing;
    private javax.swing.JSlider jSliderAnimationSpeed;
    private javax.swing.JSlider jSliderSelectImage;
    private javax.swing.JSpinner jSpinnerDelayTime;
    private javax.swing.JTextField jTextFieldInfo;
    // End of variables declaration//GEN-END:variables
}
