/*
 * Keeps a TinFileSelectionSettingsCache and a text area in step. The constructor fills the area
 * from the cache's files, and the add button appends chosen paths and moves the cache's search
 * location. The typed text is parsed back into files only when validateOptions or
 * updateTinFileSelectionSettingsCacheFromTextArea asks. The area is the working copy and the
 * cache's file list changes only when it is updated from the area, so callers validate and then
 * update or save to keep the user's edits.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.plugins.tinprovider.base.common.TinFileSelectionSettingsCache;
import hec.metvue.util.interfaces.IMapPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits the files of a generic file read: one path a line, typed or added with a file chooser.
 */
public class GenericFileSelectionEditor extends JPanel {

    /**
     * Never null: a null cache passed to the constructor is replaced by a fresh one, so the button
     * and the update methods always have one to use.
     */
    private final TinFileSelectionSettingsCache _cache;
    /**
     * Its text, not the cache, is what validation and the update read.
     */
    private final JTextArea _files = new JTextArea(10, 50);

    /**
     * @param displayTimeZone the zone times are shown in; the file list shows none
     * @param associatedMapPanel the panel the files are read for
     * @param allowMultiple whether more than one file may be added at a time
     */
    public GenericFileSelectionEditor(TimeZone displayTimeZone, TinFileSelectionSettingsCache cache, IMapPanel associatedMapPanel, boolean allowMultiple) {
        super(new BorderLayout());
        _cache = cache == null ? new TinFileSelectionSettingsCache() : cache;
        StringBuilder text = new StringBuilder();
        for (File f : _cache.getFiles()) {
            // Every path ends with a newline, so paths appended later by the button start on a
            // line of their own.
            text.append(f.getPath()).append('\n');
        }
        _files.setText(text.toString());
        JButton add = new JButton("Add Files...");
        add.addActionListener(e -> {
            // The chooser opens at the search location the cache last kept.
            JFileChooser chooser = new JFileChooser(_cache.getSearchLocation());
            chooser.setMultiSelectionEnabled(allowMultiple);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                // With single selection the one chosen file is wrapped in an array, so both cases
                // run through the same loop.
                File[] chosen = allowMultiple ? chooser.getSelectedFiles() : new File[]{chooser.getSelectedFile()};
                for (File f : chosen) {
                    // Chosen files go after whatever is already typed; duplicates are not removed.
                    _files.append(f.getPath() + "\n");
                }
                // Kept only on approval, so the next chooser opens where this one was left; a
                // cancel changes neither the text nor the cache.
                _cache.setSearchLocation(chooser.getCurrentDirectory().getPath());
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(add);
        add(new JScrollPane(_files), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    private List<File> filesInTextArea() {
        List<File> ret = new ArrayList<>();
        // \R splits on any line break (\n, \r\n or \r); each line is trimmed and blank ones
        // dropped, so "a.txt\n\n  b.txt \n" gives a.txt and b.txt, in order and with duplicates
        // kept.
        for (String line : _files.getText().split("\\R")) {
            if (!line.trim().isEmpty()) {
                ret.add(new File(line.trim()));
            }
        }
        return ret;
    }

    /**
     * @param errors receives a message for each file that does not exist, or for no file at all
     * @return whether the files can be read
     */
    public boolean validateOptions(List<String> errors) {
        List<File> files = filesInTextArea();
        if (files.isEmpty()) {
            errors.add("No file is selected.");
        }
        for (File f : files) {
            // isFile is false for a directory as well as a missing path, so both get this message.
            if (!f.isFile()) {
                errors.add("The file " + f + " does not exist.");
            }
        }
        // Also false when the caller's list already held messages, since the result is whether the
        // list is empty at the end.
        return errors.isEmpty();
    }

    public void updateTinFileSelectionSettingsCacheFromTextArea() {
        _cache.setFiles(filesInTextArea());
    }

    /**
     * Only copies the parsed text into the cache; nothing is written out here.
     */
    public void saveTinFileCache() {
        updateTinFileSelectionSettingsCacheFromTextArea();
    }
}
