/*
 * Builds and runs the window around a PieChart panel: a date selector, option panels for
 * dimension, sort type and sort order, legend and label toggles, a transparency slider, a
 * section-color button, and a File menu to save, print, preview and close. Settings are kept both
 * in this frame's mode fields and on pieChart. Most handlers update the field, push it to
 * pieChart, and then either rebuild through updateChart or adjust the existing chart once pieChart
 * reports that one exists. updateChart gets a new JFreeChart from pieChart, styles it, reapplies
 * the sort, label and legend settings, and repacks the frame; jfchart always holds the latest
 * result for saving, printing, transparency and the color window. Construction order matters:
 * default options must exist before PieChart is built and widgets read them, and the packed frame
 * size must be stored before the first updateChart.
 */
package hec.dssgui.plugins.chart;

import hec.chart.SaveAsDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;

import rma.util.PrintUtilities;

/**
 * Extends JFrame directly and disposes itself on close; each instance owns one PieChart panel and
 * the JFreeChart most recently built from it.
 */
public class PieChartTool extends JFrame {
	
	private static final long serialVersionUID = 1L;
	
	private JMenuBar jMenuBar1;
	private JMenu jMenu1;
	private JMenuItem closeItem;
	private JMenuItem printItem;
	private JMenuItem printPreviewItem;
	private JMenuItem saveAsItem;
	
	/**
	 * buttonGroup1 holds the 2D/3D radios, buttonGroup2 the three sort-type radios and
	 * buttonGroup3 the two sort-order radios; each group allows at most one selected button, so
	 * selecting one deselects the other.
	 */
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private ButtonGroup buttonGroup3;
	private JCheckBox cbLegend;
	private JCheckBox cbNameLabels;
	private JCheckBox cbPercentLabels;
	private JCheckBox cbSectionLabels;
	private JCheckBox cbUnitLabels;
	private JCheckBox cbAnimate;
	private JButton chartButton;
	private JButton colorChangeButton;
	private JButton resetButton;
	private JComboBox dateChoices;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel buttonPanel;
	private JPanel jPanel8;
	private JSeparator jSeparator1;
	private JRadioButton option2D;
	private JRadioButton option3D;
	private JRadioButton optionAscending;
	private JRadioButton optionByName;
	private JRadioButton optionByValue;
	private JRadioButton optionDescending;
	private JRadioButton optionUnsorted;
	private JSlider transparencySlider;

	/**
	 * Set true at the end of every updateChart and never cleared; the legend and label handlers
	 * check pieChart.CHART_CREATED, not this field.
	 */
	boolean CHART_CREATED = false;

	String LookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	/**
	 * Chart returned by the latest pieChart.create() in updateChart; each rebuild replaces it, and
	 * save, print preview, transparency and the color window read whatever chart it holds at that
	 * moment.
	 */
	JFreeChart jfchart;
	public PieChart pieChart;
	/**
	 * Frame size right after initComponents packs it, recorded once in the constructor;
	 * updateChart scales from it for 2D and 3D, so updateChart must not run before it is set.
	 */
	Dimension defaultFrameSize;

	/**
	 * Mode codes using the numbers listed at setDefaultOptions; they are stored here, pushed to
	 * pieChart, and used to select the radio buttons.
	 */
	private int CHART_DIMENSION,
	            SORT_TYPE,
	            SORT_ORDER;
	/**
	 * SHOW_ fields mirror the checkbox states; ENABLE_ fields record whether the Name, Units and
	 * Percentages boxes can be used, which turning section labels off sets false.
	 */
	private boolean SHOW_SECTION_LABELS,
	                SHOW_NAME_LABELS,
	                SHOW_UNIT_LABELS,
	                SHOW_PERCENT_LABELS,
	                ANIMATE_CHART,
	                SHOW_LEGEND,
	                ENABLE_UNIT_LABELS,
	                ENABLE_NAME_LABELS,
	                ENABLE_PERCENT_LABELS;
	
	public PieChartTool(List pathnames) {
		
		
		// Defaults come first because the PieChart constructor takes SHOW_LEGEND and
		// initComponents selects widgets from these fields.
		setDefaultOptions();
	    pieChart = new PieChart(pathnames,SHOW_LEGEND);
		pieChart.setBorder(BorderFactory.createTitledBorder("Pie Chart"));
		
		// initComponents reads pieChart.timeStrings and pieChart.chartTransparency, so pieChart
		// has to exist before it runs.
		initComponents();
		setDefaultStates();
		// getSize here returns what pack() gave the frame at the end of initComponents, before
		// updateChart changes the preferred size.
		defaultFrameSize = this.getSize();
		setVisible(true);
		
		// First chart build; it depends on defaultFrameSize from the line above.
		updateChart();
	}

	/** Builds the frame's components and layout. */
	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		buttonGroup3 = new ButtonGroup();
		jPanel1 = new JPanel();
		// The combo lists pieChart.timeStrings in order, so its selected index is a position in
		// that array, which dateChanged hands back to pieChart.
		dateChoices = new JComboBox<>(pieChart.timeStrings);
		buttonPanel = new JPanel();
		chartButton = new JButton();
		resetButton = new JButton();
		jPanel6 = new JPanel();
		jPanel2 = new JPanel();
		option2D = new JRadioButton("2D");
		option3D = new JRadioButton("3D");
		jPanel3 = new JPanel();
		optionByName = new JRadioButton("By Name");
		optionByValue = new JRadioButton("By Value");
		optionUnsorted = new JRadioButton("Unsorted");
		jPanel4 = new JPanel();
		optionAscending = new JRadioButton("Ascending");
		optionDescending = new JRadioButton("Descending");
		jPanel5 = new JPanel();
		cbLegend = new JCheckBox();
		cbSectionLabels = new JCheckBox();
		cbAnimate = new JCheckBox();
		cbNameLabels = new JCheckBox();
		cbUnitLabels = new JCheckBox();
		cbPercentLabels = new JCheckBox();
		transparencySlider = new JSlider();
		colorChangeButton = new JButton();
		jPanel8 = new JPanel();
		jMenuBar1 = new JMenuBar();
		jMenu1 = new JMenu();
		saveAsItem = new JMenuItem();
		printItem = new JMenuItem();
		printPreviewItem = new JMenuItem();
		jSeparator1 = new JSeparator();
		closeItem = new JMenuItem();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jPanel1.setBorder(BorderFactory.createTitledBorder("Date/Time"));

		dateChoices.setSelectedItem(pieChart.timeStrings);
		// The listener is attached after the items and initial selection are set, so building the
		// combo does not call dateChanged.
		dateChoices.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dateChanged(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(dateChoices, -2, 141, -2)
						.addContainerGap(
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addComponent(dateChoices, -2,
										GroupLayout.DEFAULT_SIZE, -2)
								.addContainerGap(
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));

		resetButton.setText("Reset");
		resetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				resetDefaults(evt);
			}
		});

		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						buttonPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(resetButton)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(cbAnimate)));
		buttonPanelLayout
				.setVerticalGroup(buttonPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								buttonPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(resetButton)
										.addComponent(cbAnimate)));

		jPanel6.setBorder(BorderFactory.createTitledBorder("Options"));

		jPanel2.setBorder(BorderFactory.createTitledBorder("Dimension"));

		buttonGroup1.add(option2D);

		// The radio state is set from CHART_DIMENSION before the listener below is attached, so
		// this initial selection neither runs select2D nor rebuilds the chart.
		if (CHART_DIMENSION == 10) {
			option2D.setSelected(true);
		} else {
			option2D.setSelected(false);
		}
		option2D.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				select2D(evt);
			}
		});

		buttonGroup1.add(option3D);

		if (CHART_DIMENSION == 11) {
			option3D.setSelected(true);
		} else {
			option3D.setSelected(false);
		}
		option3D.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				select3D(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel2Layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(option2D)
										.addComponent(option3D))
						.addContainerGap(89, Short.MAX_VALUE)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout.createSequentialGroup().addComponent(option2D)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(option3D)));

		jPanel3.setBorder(BorderFactory.createTitledBorder("Sort Type"));

		buttonGroup2.add(optionByName);

		// Same pattern for sort type: codes 12, 13 and 14 pick the three buttons, and state is set
		// before their listeners exist.
		if (SORT_TYPE == 12) {
			optionByName.setSelected(true);
		} else {
			optionByName.setSelected(false);
		}
		optionByName.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				sortByName(evt);
			}
		});

		buttonGroup2.add(optionByValue);

		if (SORT_TYPE == 13) {
			optionByValue.setSelected(true);
		} else {
			optionByValue.setSelected(false);
		}
		optionByValue.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				sortByValue(evt);
			}
		});

		buttonGroup2.add(optionUnsorted);

		if (SORT_TYPE == 14) {
			optionUnsorted.setSelected(true);
		} else {
			optionUnsorted.setSelected(false);
		}
		optionUnsorted.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				sortUnsorted(evt);
			}
		});

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel3Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel3Layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(optionByName)
										.addComponent(optionByValue)
										.addComponent(optionUnsorted))
						.addContainerGap(59, Short.MAX_VALUE)));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel3Layout
						.createSequentialGroup()
						.addComponent(optionByName)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(optionByValue)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(optionUnsorted)));

		jPanel4.setBorder(BorderFactory.createTitledBorder("Sort Order"));
		jPanel4.setPreferredSize(new Dimension(150, 76));

		buttonGroup3.add(optionAscending);

		if (SORT_ORDER == 15) {
			optionAscending.setSelected(true);
		} else {
			optionAscending.setSelected(false);
		}
		optionAscending.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				sortAscending(evt);
			}
		});

		buttonGroup3.add(optionDescending);

		if (SORT_ORDER == 16) {
			optionDescending.setSelected(true);
		} else {
			optionDescending.setSelected(false);
		}
		optionDescending.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				sortDescending(evt);
			}
		});

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel4Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel4Layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(optionAscending)
										.addComponent(optionDescending))
						.addContainerGap(47, Short.MAX_VALUE)));
		jPanel4Layout
				.setVerticalGroup(jPanel4Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel4Layout
										.createSequentialGroup()
										.addComponent(optionAscending)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(optionDescending)));

		jPanel5.setBorder(BorderFactory.createTitledBorder("Legend & Labels"));

		cbLegend.setText("Legend");
		// Each checkbox is set from its SHOW_ field before its listener is added, so the initial
		// values trigger no handler.
		cbLegend.setSelected(SHOW_LEGEND);
		cbLegend.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				legendChanged(evt);
			}
		});

		cbSectionLabels.setText("Section Labels");
		cbSectionLabels.setSelected(SHOW_SECTION_LABELS);
		cbSectionLabels.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				sectionLabelsChanged(evt);
			}
		});

		cbNameLabels.setText("Name");
		cbNameLabels.setSelected(SHOW_NAME_LABELS);
		cbNameLabels.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				nameLabelsChanged(evt);
			}
		});

		cbUnitLabels.setText("Units");
		cbUnitLabels.setSelected(SHOW_UNIT_LABELS);
		cbUnitLabels.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				unitLabelsChanged(evt);
			}
		});

		cbPercentLabels.setText("Percentages");
		cbPercentLabels.setSelected(SHOW_PERCENT_LABELS);
		cbPercentLabels.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				percentLabelsChanged(evt);
			}
		});

		cbAnimate.setText("Animate");
		cbAnimate.setSelected(ANIMATE_CHART);
		cbAnimate.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				animateChanged(evt);
			}
		});

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout
				.setHorizontalGroup(jPanel5Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel5Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel5Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel5Layout
																		.createSequentialGroup()
																		.addGap(21,
																				21,
																				21)
																		.addGroup(
																				jPanel5Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								cbPercentLabels)
																						.addComponent(
																								cbUnitLabels)
																						.addComponent(
																								cbNameLabels)))
														.addComponent(cbLegend)
														.addComponent(
																cbSectionLabels))
										.addGap(0, 22, Short.MAX_VALUE)));
		jPanel5Layout
				.setVerticalGroup(jPanel5Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel5Layout
										.createSequentialGroup()
										.addComponent(cbLegend)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(cbSectionLabels)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cbNameLabels)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cbUnitLabels)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(cbPercentLabels)));

		transparencySlider.setMajorTickSpacing(50);
		transparencySlider.setMinorTickSpacing(25);
		transparencySlider.setPaintLabels(true);
		transparencySlider.setPaintTicks(true);
		transparencySlider.setBorder(BorderFactory
				.createTitledBorder("Transparency"));

		// Maps the stored alpha onto the slider's default 0 to 100 range as percent transparency:
		// alpha 0.75 gives 100 - 75 = 25, and alpha 1.0 gives 0; the cast drops any fraction.
		int sliderValue = (int) (100 - pieChart.chartTransparency * 100);
		transparencySlider.setValue(sliderValue);

		// Added after setValue, so the initial position does not call transparencyChanged; from
		// then on every value change, including each step of a drag, does.
		transparencySlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				transparencyChanged(evt);
			}
		});

		colorChangeButton.setText("Change Section Colors");
		colorChangeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				changeSectionColors(evt);
			}
		});

		// The options column stacks dimension, sort type, sort order, labels, slider and color
		// button from top to bottom, all stretched to one common width.
		GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout
				.setHorizontalGroup(jPanel6Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel6Layout
										.createSequentialGroup()
										.addGroup(
												jPanel6Layout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING,
																false)
														.addComponent(
																colorChangeButton,
																GroupLayout.Alignment.LEADING,
																-1,
																-1,
																Short.MAX_VALUE)
														.addComponent(
																jPanel2,
																GroupLayout.Alignment.LEADING,
																-1,
																-1,
																Short.MAX_VALUE)
														.addComponent(
																jPanel3,
																GroupLayout.Alignment.LEADING,
																-1,
																-1,
																Short.MAX_VALUE)
														.addComponent(
																transparencySlider,
																GroupLayout.Alignment.LEADING,
																0, 0,
																Short.MAX_VALUE)
														.addComponent(
																jPanel5,
																GroupLayout.Alignment.LEADING,
																-1,
																-1,
																Short.MAX_VALUE)
														.addComponent(
																jPanel4,
																GroupLayout.Alignment.LEADING,
																-1,
																-1,
																Short.MAX_VALUE))
										.addContainerGap()));

		jPanel6Layout
				.setVerticalGroup(jPanel6Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel6Layout
										.createSequentialGroup()
										.addComponent(jPanel2, -2, -1, -2)
										.addGap(11, 11, 11)
										.addComponent(jPanel3, -2, -1, -2)
										.addGap(11, 11, 11)
										.addComponent(jPanel4, -2, -1, -2)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jPanel5, -2, -1, -2)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(transparencySlider, -2,
												68, -2)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED,
												11, Short.MAX_VALUE)
										.addComponent(colorChangeButton)
										.addContainerGap()));

		jPanel8.setBorder(BorderFactory.createTitledBorder("Pie Chart"));
		jPanel8.setPreferredSize(new Dimension(1100, 623));
		// From here jPanel8 is the PieChart panel itself, so the layout set below and the frame
		// layout position the chart panel directly.
		jPanel8 = pieChart;
		
		// This GroupLayout holds gaps only: it gives the chart panel a preferred 1072 x 618 until
		// the chart is drawn, when the panel takes a BorderLayout for its chart.
		GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
		jPanel8.setLayout(jPanel8Layout);
		jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).
				addGap(0, 1072, Short.MAX_VALUE));
		jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).
				addGap(0, 618, Short.MAX_VALUE));

		// File menu order is Save As, Print, Print Preview, a separator, then Close.
		jMenu1.setText("File");
		saveAsItem.setText("Save As...");
		saveAsItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				saveAs(evt);
			}
		});
		jMenu1.add(saveAsItem);

		printItem.setText("Print...");
		printItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				printChart(evt);
			}
		});

		jMenu1.add(printItem);

		printPreviewItem.setText("Print Preview");
		printPreviewItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				printPreview(evt);
			}
		});

		jMenu1.add(printPreviewItem);
		jMenu1.add(jSeparator1);

		closeItem.setText("Close");
		closeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				close(evt);
			}
		});

		jMenu1.add(closeItem);
		jMenuBar1.add(jMenu1);

		setJMenuBar(jMenuBar1);

		// Frame layout: the date box sits above the options column on the left, at preferred width
		// 165; the chart panel fills the right at preferred 1088 x 648; the Reset/Animate row runs
		// along the bottom.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addGroup(
												layout.createSequentialGroup()
														.addGroup(
																layout.createParallelGroup(
																		GroupLayout.Alignment.LEADING,
																		false)
																		.addComponent(
																				jPanel1,
																				0,
																				165,
																				Short.MAX_VALUE)
																		.addComponent(
																				jPanel6,
																				-1,
																				165,
																				Short.MAX_VALUE))
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(jPanel8,
																-1, 1088,
																Short.MAX_VALUE)
														.addContainerGap())
										.addGroup(
												GroupLayout.Alignment.LEADING,
												layout.createSequentialGroup()
														.addGap(10, 10, 10)
														.addComponent(
																buttonPanel,
																-2, -1,
																-2)))));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		jPanel1,
																		-2, -1,
																		-2)
																.addGap(18, 18,
																		18)
																.addComponent(
																		jPanel6,
																		-1, -1,
																		Short.MAX_VALUE))
												.addComponent(jPanel8,
														-1, 648, Short.MAX_VALUE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(buttonPanel, -2, -1, -2)
								.addContainerGap()));
		// pack() sizes the frame from these preferred sizes, and the constructor records the
		// result as defaultFrameSize.
		pack();
	}

	// Dimension: 10 = 2D, 11 = 3D. Sort type: 12 = by name, 13 = by value,
	// 14 = unsorted. Sort order: 15 = ascending, 16 = descending.
	public void setDefaultOptions(){
		// Only the fields change here; setDefaultStates then copies them into the widgets, and
		// updateChart applies them to the chart.
		CHART_DIMENSION = 10;
		SORT_TYPE = 12;
		SORT_ORDER = 15;
		SHOW_SECTION_LABELS = true;
		SHOW_NAME_LABELS = false;
		SHOW_UNIT_LABELS = true;
		SHOW_PERCENT_LABELS = true;
	    SHOW_LEGEND = true;
	    ANIMATE_CHART = false;
		ENABLE_NAME_LABELS = true;
		ENABLE_UNIT_LABELS = true;
		ENABLE_PERCENT_LABELS = true;
	}
	
	/**
	 * Copies the mode fields into the widgets. setSelected fires an item event only when a state
	 * actually flips, so after a reset each widget that changes runs its handler, and some
	 * handlers rebuild the chart. In the constructor the widgets already match, so nothing fires
	 * before defaultFrameSize exists.
	 */
	public void setDefaultStates(){
		cbLegend.setSelected(SHOW_LEGEND);
		cbSectionLabels.setSelected(SHOW_SECTION_LABELS);
		cbNameLabels.setSelected(SHOW_NAME_LABELS);
		cbUnitLabels.setSelected(SHOW_UNIT_LABELS);
		cbPercentLabels.setSelected(SHOW_PERCENT_LABELS);
		cbAnimate.setSelected(ANIMATE_CHART);
		cbNameLabels.setEnabled(ENABLE_NAME_LABELS);
		cbUnitLabels.setEnabled(ENABLE_UNIT_LABELS);
		cbPercentLabels.setEnabled(ENABLE_PERCENT_LABELS);
		
		// Any dimension code other than 10 selects 3D.
		if(CHART_DIMENSION == 10){
			option2D.setSelected(true);
			option3D.setSelected(false);
		}
		else{
			option2D.setSelected(false);
			option3D.setSelected(true);
		}
		
		// A sort type outside 12 to 14, or a sort order other than 15 or 16, leaves those radios
		// as they are.
		if(SORT_TYPE == 12){
			optionByName.setSelected(true);
		}
		else if(SORT_TYPE == 13){
			optionByValue.setSelected(true);
		}
		else if(SORT_TYPE == 14){
			optionUnsorted.setSelected(true);
		}
		
		if(SORT_ORDER == 15){
			optionAscending.setSelected(true);
		}
		else if(SORT_ORDER == 16){
			optionDescending.setSelected(true);
		}
		
		cbAnimate.setSelected(ANIMATE_CHART);
	}
	
	/**
	 * Stores both the combo's index and its text on pieChart before calling getData, then rebuilds
	 * the chart for the new date.
	 */
	private void dateChanged(ActionEvent evt) {
		String selectedItem = (String) dateChoices.getSelectedItem();
		int selectedIndex = dateChoices.getSelectedIndex();
		pieChart.selectedIndex = selectedIndex;
		pieChart.selectedDate = selectedItem;
		pieChart.getData();
		updateChart();
	}

	/**
	 * The handler ignores whether evt reports selection or deselection, so switching between 2D
	 * and 3D runs both select2D and select3D. ButtonGroup deselects the old button before
	 * selecting the new one, so the newly chosen button's handler runs last, and its code stands
	 * after two rebuilds.
	 */
	private void select2D(ItemEvent evt) {
		CHART_DIMENSION = 10;
		pieChart.setDimension(10);
		updateChart();
	}

	private void select3D(ItemEvent evt) {
		CHART_DIMENSION = 11;
		pieChart.setDimension(11);
		updateChart();
	}

	/**
	 * The sort radios behave the same way; By Name and By Value re-enable the order radios that
	 * Unsorted disables, and the last handler to run decides their enabled state.
	 */
	private void sortByName(ItemEvent evt) {
		SORT_TYPE = 12;
		pieChart.setSortType(SORT_TYPE);
		optionAscending.setEnabled(true);
		optionDescending.setEnabled(true);
		updateChart();
	}

	private void sortByValue(ItemEvent evt) {
		SORT_TYPE = 13;
		pieChart.setSortType(SORT_TYPE);
		optionAscending.setEnabled(true);
		optionDescending.setEnabled(true);
		updateChart();
	}

	/**
	 * Disables Ascending and Descending while Unsorted is chosen; their selection and SORT_ORDER
	 * are kept for when a sort type is chosen again.
	 */
	private void sortUnsorted(ItemEvent evt) {
		SORT_TYPE = 14;
		pieChart.setSortType(SORT_TYPE);
		optionAscending.setEnabled(false);
		optionDescending.setEnabled(false);
		updateChart();
	}

	private void sortAscending(ItemEvent evt) {
		SORT_ORDER = 15;
		pieChart.setSortOrder(SORT_ORDER);
		updateChart();
	}

	private void sortDescending(ItemEvent evt) {
		SORT_ORDER = 16;
		pieChart.setSortOrder(SORT_ORDER);
		updateChart();
	}

	/**
	 * Stores the flag on both this frame and pieChart, but toggles the legend only when pieChart
	 * already has a chart; otherwise updateChart applies it at the next build from the checkbox
	 * state.
	 */
	private void legendChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			SHOW_LEGEND = false;
			pieChart.SHOW_LEGEND = SHOW_LEGEND;
			if (pieChart.CHART_CREATED) {
				pieChart.legendOff();
			}
		} else if (evt.getStateChange() == ItemEvent.SELECTED) {
			SHOW_LEGEND = true;
			pieChart.SHOW_LEGEND = SHOW_LEGEND;
			if (pieChart.CHART_CREATED) {
				pieChart.legendOn();
			}
		}
	}

	/**
	 * Turning section labels off clears and disables Name, Units and Percentages. Turning them on
	 * restores the sub-label defaults (Name off, Units and Percentages on) rather than the earlier
	 * choices.
	 */
	private void sectionLabelsChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			SHOW_SECTION_LABELS = false;
			SHOW_NAME_LABELS = false;
			SHOW_UNIT_LABELS = false;
			SHOW_PERCENT_LABELS = false;
			ENABLE_NAME_LABELS = false;
			ENABLE_UNIT_LABELS = false;
			ENABLE_PERCENT_LABELS = false;
			if (pieChart.CHART_CREATED)
				pieChart.sectionLabelsOff();
		} else if (evt.getStateChange() == ItemEvent.SELECTED) {
			SHOW_SECTION_LABELS = true;
			SHOW_NAME_LABELS = false;
			SHOW_UNIT_LABELS = true;
			SHOW_PERCENT_LABELS = true;
			ENABLE_NAME_LABELS = true;
			ENABLE_UNIT_LABELS = true;
			ENABLE_PERCENT_LABELS = true;
			if (pieChart.CHART_CREATED){
				pieChart.sectionLabelsOn();
				pieChart.formatSectionLabels();
			}
		}
		// Each setSelected here fires the handler of any sub-checkbox whose state flips, and that
		// handler pushes the flag to pieChart and reformats the labels; states are set before
		// enabling, and a disabled box still takes a programmatic state change.
		cbNameLabels.setSelected(SHOW_NAME_LABELS);
		cbUnitLabels.setSelected(SHOW_UNIT_LABELS);
		cbPercentLabels.setSelected(SHOW_PERCENT_LABELS);
		cbAnimate.setSelected(ANIMATE_CHART);
		cbNameLabels.setEnabled(ENABLE_NAME_LABELS);
		cbUnitLabels.setEnabled(ENABLE_UNIT_LABELS);
		cbPercentLabels.setEnabled(ENABLE_PERCENT_LABELS);
	}

	/**
	 * Each of the three label handlers copies its flag to the matching pieChart field and
	 * reformats only once a chart exists; updateChart copies all three again on every rebuild.
	 */
	private void nameLabelsChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			SHOW_NAME_LABELS = false;
		} else if (evt.getStateChange() == ItemEvent.SELECTED) {
			SHOW_NAME_LABELS = true;
		}
		pieChart.SectionNameLabels = SHOW_NAME_LABELS;
		if (pieChart.CHART_CREATED)
			pieChart.formatSectionLabels();
	}

	private void unitLabelsChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			SHOW_UNIT_LABELS = false;
		} else if (evt.getStateChange() == ItemEvent.SELECTED) {
			SHOW_UNIT_LABELS = true;
		}
		pieChart.SectionUnitLabels = SHOW_UNIT_LABELS;
		if (pieChart.CHART_CREATED)
			pieChart.formatSectionLabels();
	}

	private void percentLabelsChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			SHOW_PERCENT_LABELS = false;
		} else if (evt.getStateChange() == ItemEvent.SELECTED) {
			SHOW_PERCENT_LABELS = true;
		}
		pieChart.SectionPercentLabels = SHOW_PERCENT_LABELS;
		if (pieChart.CHART_CREATED)
			pieChart.formatSectionLabels();
	}

	/**
	 * Animation takes effect only through a rebuild: updateChart starts a Rotator on the new plot
	 * when ANIMATE_CHART is true.
	 */
	private void animateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			ANIMATE_CHART = false;
		} else if (evt.getStateChange() == ItemEvent.SELECTED) {
			ANIMATE_CHART = true;
		}
		 updateChart();
	}

	/**
	 * Builds a new chart through pieChart, styles it, reapplies every setting and repacks the
	 * frame. Frame sizing follows the dimension that pieChart reports, not CHART_DIMENSION.
	 */
	private void updateChart() {
		PiePlot plot;

		int dimension = pieChart.getDimension();
		
		// 2D keeps the default height and 85% of the width, truncated, so a 1300 x 700 default
		// gives 1105 x 700. 3D restores the default size, and any other code leaves the preferred
		// size unchanged.
		if (dimension == 10){
			int width = (int) (defaultFrameSize.width * .85);
			int height = (int) (defaultFrameSize.height);
			setPreferredSize(new Dimension(width, height));
		}
		else if(dimension == 11){
			setPreferredSize(defaultFrameSize);
		}
			
		// jfchart is replaced by whatever create() returns; code still holding the previous chart
		// or plot keeps that object.
		jfchart = pieChart.create();
		plot = (PiePlot) jfchart.getPlot();
		plot.setBackgroundPaint(new Color(245, 245, 245));
		plot.setOutlinePaint(new Color(120, 120, 120));

		// While animation is on, each rebuild starts a new Rotator timer that turns this plot
		// every 100 ms.
		if (ANIMATE_CHART) {
			Rotator rotator = new Rotator(this,plot);
			rotator.start();
		}
		
		// Sort and label settings are pushed to pieChart after create(), then the labels are
		// reformatted on the new plot.
		pieChart.setSortType(SORT_TYPE);
		pieChart.setSortOrder(SORT_ORDER);
		pieChart.SectionNameLabels = SHOW_NAME_LABELS;
		pieChart.SectionUnitLabels = SHOW_UNIT_LABELS;
		pieChart.SectionPercentLabels = SHOW_PERCENT_LABELS;
		pieChart.formatSectionLabels();

		pieChart.setBorder(BorderFactory.createTitledBorder("Pie Chart"));
		
		// Legend state is read back from the checkbox, so the field matches the widget here before
		// the legend is applied to the new chart.
		SHOW_LEGEND = cbLegend.isSelected();
		
		if (SHOW_LEGEND != false) {
			pieChart.SHOW_LEGEND = true;
			pieChart.legendOn();
		} else {
			pieChart.SHOW_LEGEND = false;
			pieChart.legendOff();
		}
		
		// pack() applies the preferred size chosen above, so the frame resizes when switching
		// between 2D and 3D.
		this.pack();
		this.setVisible(true);
		CHART_CREATED = true;
	}
	
	/**
	 * Order matters: fields first, then widgets from the fields, then a final rebuild that applies
	 * the defaults even if no widget event fired.
	 */
	private void resetDefaults(ActionEvent evt) {
		setDefaultOptions();
		setDefaultStates();
		updateChart();
	}

	/**
	 * Passes the current chart, with the chart panel's on-screen height and width, to
	 * SaveAsDialog.
	 */
	private void saveAs(java.awt.event.ActionEvent evt) {
		Dimension size = pieChart.getSize();
		new SaveAsDialog(jfchart,size.height,size.width);
	}

	/**
	 * Prints the PieChart Swing component as displayed, not a chart rebuilt from jfchart.
	 */
	private void printChart(java.awt.event.ActionEvent evt) {
		PrintUtilities.printComponent(pieChart);
	}

	/**
	 * Wraps the current jfchart in a new ChartPanel sized from the PieChart panel and hands it to
	 * the preview window; the on-screen panel stays in place.
	 */
	private void printPreview(java.awt.event.ActionEvent evt) {
		ChartPanel pieChartPanel = new ChartPanel(jfchart);
		Dimension size = pieChart.getSize();
		pieChartPanel.setSize(size.height,size.width);
		new hec.chart.PrintPreview(pieChartPanel);
	}

	/**
	 * Hides and then disposes the frame, the same result as the window's close button.
	 */
	private void close(ActionEvent evt) {
		setVisible(false);
	    dispose();
	}
    
	/**
	 * Inverse of the setup mapping: slider 25 gives (100 - 25) / 100 = 0.75 alpha, 0 gives fully
	 * opaque 1.0, and 100 gives 0.0. The alpha is set on the current plot directly, without a
	 * rebuild, and also stored on pieChart.
	 */
	private void transparencyChanged(ChangeEvent evt) {
		pieChart.chartTransparency = (float) ((100 - transparencySlider.getValue()) / 100.0);
		jfchart.getPlot().setForegroundAlpha(pieChart.chartTransparency);
	}

	/**
	 * Each click opens another independent color window bound to the chart current at that moment.
	 */
	private void changeSectionColors(ActionEvent evt) {
		new ColorChanger(this);
	}
	
	/**
	 * Writes o to standard output through its toString.
	 */
	public void print(Object o) {
		System.out.println(o);
	}
	
}
