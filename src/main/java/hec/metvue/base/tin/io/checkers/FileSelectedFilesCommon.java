/*
 * Builds the list of files a read takes, as TinFileObject identifiers. The constructor only stores
 * the location and the time filter. Each selectFiles call does the work afresh: it lists the
 * folder, matches names against a glob, wraps each matching file, and asks passes whether that
 * file's time span fits the filter.
 */
package hec.metvue.base.tin.io.checkers;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.AggregationType;
import hec.metvue.util.ioconstraints.TimeFilterOptions;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.DateRange;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Selects the files a read takes: every file of a folder, or those of its folder that match the
 * wildcards (* and ?) of the last part of a path, in name order. A file whose time span is known
 * is kept only when it passes the time filter.
 */
public class FileSelectedFilesCommon
{
    private final String _location;
    private final TimeFilterOptions _timeFilter;

    /**
     * @param location a folder, or a path whose last part may hold wildcards
     * @param dataType the data type to select, or null for any
     * @param aggregationType how the files will be combined; the selection is the same for each
     * @param options and properties: provider settings for the selection, none of which a plain
     *        file selection uses
     */
    public FileSelectedFilesCommon(String location, String dataType, TimeFilterOptions timeFilter, AggregationType aggregationType,
            Map<String, String> options, Map<String, String> properties)
    {
        _location = location;
        _timeFilter = timeFilter;
    }

    public List<ITINIdentifier> selectFiles()
    {
        List<ITINIdentifier> ret = new ArrayList<>();
        // With no location there is nothing to list, so the result is an empty list rather than an
        // error.
        if (_location == null)
        {
            return ret;
        }
        File location = new File(_location);
        // For a non-folder path the parent holds the files and the last part is the pattern: with
        // "/data/rain_*.xmrg" the folder is /data and the glob is rain_*.xmrg. getAbsoluteFile
        // lets a bare relative name resolve against the working directory.
        File folder = location.isDirectory() ? location : location.getAbsoluteFile().getParentFile();
        String pattern = location.isDirectory() ? "*" : location.getName();
        // The whole last part is read as glob syntax, so brackets and braces in it act as patterns
        // too, not only * and ?; the glob is matched against the file name alone.
        PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + pattern);
        // listFiles gives null when the folder is missing, is not a folder, or cannot be read;
        // each of these ends in an empty list.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null)
        {
            return ret;
        }
        // File sorts by path name, so results come out in name order whatever order the file
        // system lists them in.
        Arrays.sort(files);
        for (File file : files)
        {
            // isFile drops subfolders, even ones whose names match the pattern.
            if (file.isFile() && matcher.matches(file.toPath().getFileName()))
            {
                TinFileObject tfo = new TinFileObject(file);
                if (passes(tfo.getTinTimespan()))
                {
                    ret.add(tfo);
                }
            }
        }
        return ret;
    }

    private boolean passes(DateRange span)
    {
        // A file passes when filtering is off or absent, or when its span or span start is
        // unknown.
        if (_timeFilter == null || !_timeFilter.isEnableTimeFiltering() || span == null || span.getStartDate() == null)
        {
            return true;
        }
        // Kept unless the span ends before the filter begins or starts after it ends, with
        // touching ends counting as inside. Example: with a filter from 06:00 to 12:00, a span
        // from 05:00 to 06:00 passes, and so does one from 12:00 to 13:00. A span from 04:00 to
        // 05:00 fails.
        boolean afterBeg = _timeFilter.getAbsoluteBegDate() == null || span.getEndDate() == null || !span.getEndDate().before(_timeFilter.getAbsoluteBegDate());
        boolean beforeEnd = _timeFilter.getAbsoluteEndDate() == null || !span.getStartDate().after(_timeFilter.getAbsoluteEndDate());
        return afterBeg && beforeEnd;
    }
}
