/*
 * Turns point hyetographs into a series of TINs, each holding one time interval's share of a
 * storm-depth TIN. The public steps run as a pipeline over shared maps keyed by DssDataObject:
 * records are read, differenced into increments over the span, binned to a regular interval, given
 * hull corners, gap-filled from neighbours, restored to their own values, ratioed, made
 * cumulative, and finally spread over the TIN's points by inverse squared distance. Each step
 * mutates or fills the maps it is handed, so they must be called in that order. A cancel flag
 * stops the long steps early with false.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.util.SyntheticHyetograph;
import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.ITaskCancel;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.ProgressEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The steps of the hyetograph surface tool, which spreads a TIN of a storm's depth over time: the
 * hyetographs are read, made incremental over the TIN's time span, completed where they miss
 * ordinates, turned into the share of the storm that falls by each time, and a TIN of each
 * increment is written. A synthetic hyetograph's ordinates hold 0.0 at the start of the span and,
 * at the end of each interval, what fell in it (a share, then a running share, once ratioed and
 * made cumulative). Each step returns false when it fails, after telling the logger why.
 */
public class HyetographProcessor
{
    /**
     * Missing-value flag as read from the record; isMissing treats anything at or below half of it
     * as missing, so a stored flag that is not exactly equal still counts.
     */
    private static final double MISSING = -3.402823466E38;

    private HyetographProcessor()
    {
    }

    /**
     * Logs at SEVERE, records the message when an error list is given, and returns false so a step
     * can end with "return fail(...)".
     */
    private static boolean fail(Logger logger, List<ErrorMessage> errors, String message)
    {
        logger.log(Level.SEVERE, message);
        if (errors != null)
        {
            errors.add(new ErrorMessage(Level.SEVERE, message));
        }
        return false;
    }

    private static boolean isMissing(double value)
    {
        return Double.isNaN(value) || value <= MISSING / 2;
    }

    /**
     * Reads each record over the span (from milsInFc earlier) into hyetographs.
     *
     * @param requireAll a record that can't be read fails the step; else it is left out
     */
    public static boolean retrieveHyetographs(List<DssDataObject> dsses, DateRange span, long milsInFc,
            Map<DssDataObject, TimeSeriesContainer> hyetographs, Logger logger, List<ErrorMessage> errors,
            AtomicBoolean cancelled, boolean requireAll)
    {
        // Cancelling returns false without logging, unlike a failure.
        for (DssDataObject dss : dsses)
        {
            if (cancelled != null && cancelled.get())
            {
                return false;
            }
            TimeSeriesContainer tsc = new TimeSeriesContainer();
            tsc.fullName = dss.getDssPath();
            // The window opens milsInFc before the span so that a cumulative record has an
            // ordinate at or before the start, which convertToIncremental needs to difference the
            // first interval.
            tsc.startTime = new HecTime(new Date(span.getStartDate().getTime() - milsInFc), 0).value();
            tsc.endTime = new HecTime(span.getEndDate(), 0).value();
            HecTimeSeries file = new HecTimeSeries(dss.getDssFileName());
            int status = file.read(tsc, false);
            // The file is closed before the status is checked, so a failed read still releases it.
            file.close();
            if (status != 0 || tsc.numberValues == 0)
            {
                String message = "No hyetograph " + dss.getDssPath() + " in " + dss.getDssFileName() + " for " + span;
                if (requireAll)
                {
                    return fail(logger, errors, message);
                }
                logger.log(Level.WARNING, message);
                continue;
            }
            hyetographs.put(dss, tsc);
        }
        // With requireAll false every record may be skipped; an empty result still fails the step.
        return hyetographs.isEmpty() ? fail(logger, errors, "No hyetograph was read.") : true;
    }

    /**
     * Makes a synthetic hyetograph of each located record: what fell in each interval of the span
     * (differences of a cumulative record). A record missing more than maxMissingRatio of its
     * ordinates is left out; its other missing ordinates stay NaN.
     */
    public static boolean convertToIncremental(DateRange span, double maxMissingRatio,
            Map<DssDataObject, TimeSeriesContainer> hyetographs, Map<DssDataObject, SyntheticHyetograph> incremental,
            Logger logger, List<ErrorMessage> errors)
    {
        // Each result starts with a 0.0 anchor at the span's start; later steps rely on this first
        // key being the anchor and not an interval.
        long start = span.getStartDate().getTime();
        long end = span.getEndDate().getTime();
        for (Map.Entry<DssDataObject, TimeSeriesContainer> entry : hyetographs.entrySet())
        {
            TimeSeriesContainer tsc = entry.getValue();
            // Only a type beginning "INST-CUM" (any case) is differenced; any other type is taken
            // as already incremental.
            boolean cumulative = tsc.type != null && tsc.type.toUpperCase().startsWith("INST-CUM");
            TreeMap<Date, Double> ordinates = new TreeMap<>();
            ordinates.put(new Date(start), 0.0);
            double previous = Double.NaN;
            int count = 0;
            int missing = 0;
            for (int k = 0; k < tsc.numberValues; k++)
            {
                long time = new HecTime(tsc.times[k]).getTimeInMillis();
                double value = isMissing(tsc.values[k]) ? Double.NaN : tsc.values[k];
                // A difference with a NaN on either side stays NaN, so one missing cumulative
                // value makes two increments missing.
                double increment = cumulative ? value - previous : value;
                // previous is updated before the window test, so records before the start still
                // supply the value the first in-span ordinate is differenced from.
                previous = value;
                // Only times in (start, end] are kept; an ordinate exactly at the start would
                // overwrite the 0.0 anchor.
                if (time <= start || time > end)
                {
                    continue;
                }
                count++;
                if (Double.isNaN(increment))
                {
                    missing++;
                }
                ordinates.put(new Date(time), increment);
            }
            // Example: 2 missing of 10 counted gives 0.2, kept with a maxMissingRatio of 0.25 and
            // dropped with 0.1; a record with no ordinate in the span is always dropped.
            if (count == 0 || (double) missing / count > maxMissingRatio)
            {
                logger.log(Level.WARNING, "Hyetograph " + entry.getKey().getDssPath() + " misses " + missing + " of " + count
                        + " ordinates in " + span + " and is left out.");
                continue;
            }
            incremental.put(entry.getKey(), new SyntheticHyetograph(entry.getKey().getDssPath(), tsc.xOrdinate, tsc.yOrdinate, ordinates));
        }
        return incremental.isEmpty() ? fail(logger, errors, "No hyetograph has enough ordinates in " + span) : true;
    }

    /**
     * Puts each hyetograph's increments into regular intervals of durationMs from the span's
     * start, each the sum of the increments that end in it.
     */
    public static boolean convertIncrementalToRegularTimeSeries(DateRange span, long durationMs,
            Map<DssDataObject, SyntheticHyetograph> hyetographs, Logger logger, List<ErrorMessage> errors)
    {
        // A zero or negative duration would make the binning loop never end.
        if (durationMs <= 0)
        {
            return fail(logger, errors, "The incremental duration must be positive.");
        }
        long start = span.getStartDate().getTime();
        long end = span.getEndDate().getTime();
        for (SyntheticHyetograph hyetograph : hyetographs.values())
        {
            TreeMap<Date, Double> regular = new TreeMap<>();
            regular.put(new Date(start), 0.0);
            // The bound end + durationMs lets one last, shorter bin close at the end. Example:
            // span 0 to 150 minutes, 60-minute duration: bins end at 60, 120 and 150 (t = 180
            // clamped).
            for (long t = start + durationMs; t < end + durationMs; t += durationMs)
            {
                long binEnd = Math.min(t, end);
                double sum = Double.NaN;
                // Each bin takes the increments after its start and up to its (clamped) end, so an
                // increment on a boundary falls in the earlier bin.
                for (double value : hyetograph.getOrdinates().subMap(new Date(t - durationMs), false, new Date(binEnd), true).values())
                {
                    if (!Double.isNaN(value))
                    {
                        // sum starts as NaN so a bin whose increments are all missing stays NaN
                        // for the gap-filling step, rather than becoming 0.
                        sum = Double.isNaN(sum) ? value : sum + value;
                    }
                }
                regular.put(new Date(binEnd), sum);
            }
            // The hyetograph's own map is replaced in place, so callers keep the same objects.
            hyetograph.getOrdinates().clear();
            hyetograph.getOrdinates().putAll(regular);
        }
        return true;
    }

    /**
     * With the image extents, a hyetograph is added at each corner of the TIN's hull, a copy of
     * the one nearest it, so the hyetographs enclose the whole TIN.
     */
    public static boolean checkConvexHull(Map<DssDataObject, SyntheticHyetograph> hyetographs, ITINGrid tin,
            ICoordinateConversion converter, boolean useImageExtents, Logger logger, List<ErrorMessage> errors,
            AtomicBoolean cancelled)
    {
        // An empty map fails even when no corners are to be added.
        if (hyetographs.isEmpty())
        {
            return fail(logger, errors, "There is no hyetograph to enclose the TIN.");
        }
        if (!useImageExtents)
        {
            return true;
        }
        MinMaxBoxLL box = tin.getHullExtentLL();
        // Corners in order (minLon, minLat), (maxLon, minLat), (maxLon, maxLat), (minLon, maxLat),
        // named CORNER1 to CORNER4.
        double[][] corners = {{box.min().getLon(), box.min().getLat()}, {box.max().getLon(), box.min().getLat()},
                {box.max().getLon(), box.max().getLat()}, {box.min().getLon(), box.max().getLat()}};
        // Snapshot taken before corners are added, so each corner copies a read hyetograph and
        // never an earlier corner.
        List<SyntheticHyetograph> located = new ArrayList<>(hyetographs.values());
        for (int c = 0; c < corners.length; c++)
        {
            SyntheticHyetograph nearest = nearest(located, corners[c][0], corners[c][1], null);
            // The corner copies its nearest hyetograph's ordinates into a new map, so later edits
            // to one do not change the other.
            hyetographs.put(new DssDataObject("~ConvexHull~", "/CONVEXHULL/CORNER" + (c + 1) + "////SYNTHETIC/", TimeZone.getTimeZone("GMT")),
                    new SyntheticHyetograph("corner " + (c + 1), corners[c][0], corners[c][1], new TreeMap<>(nearest.getOrdinates())));
        }
        return true;
    }

    /**
     * Plain Euclidean distance in degrees. With withValueAt set, hyetographs lacking a non-NaN
     * ordinate at that time are passed over; returns null when none qualifies.
     */
    private static SyntheticHyetograph nearest(List<SyntheticHyetograph> hyetographs, double lon, double lat, Date withValueAt)
    {
        SyntheticHyetograph best = null;
        double bestDistance = Double.MAX_VALUE;
        for (SyntheticHyetograph h : hyetographs)
        {
            if (withValueAt != null)
            {
                Double value = h.getOrdinates().get(withValueAt);
                if (value == null || value.isNaN())
                {
                    continue;
                }
            }
            double distance = Math.hypot(h.getLon() - lon, h.getLat() - lat);
            if (distance < bestDistance)
            {
                bestDistance = distance;
                best = h;
            }
        }
        return best;
    }

    /**
     * Gives every hyetograph the ordinate times of all of them; an ordinate it misses takes the
     * value of the nearest hyetograph that has one then, else 0.
     */
    public static boolean adjustHyetographs(DateRange span, Map<DssDataObject, SyntheticHyetograph> hyetographs,
            Map<DssDataObject, SyntheticHyetograph> adjusted, ICoordinateConversion converter, Logger logger,
            List<ErrorMessage> errors, AtomicBoolean cancelled)
    {
        // The union of all ordinate times, so hyetographs binned on different grids still end up
        // with the same keys, which createIncrementalTINSurfaces relies on.
        TreeSet<Date> times = new TreeSet<>();
        for (SyntheticHyetograph h : hyetographs.values())
        {
            times.addAll(h.getOrdinates().keySet());
        }
        List<SyntheticHyetograph> all = new ArrayList<>(hyetographs.values());
        for (Map.Entry<DssDataObject, SyntheticHyetograph> entry : hyetographs.entrySet())
        {
            if (cancelled != null && cancelled.get())
            {
                return false;
            }
            SyntheticHyetograph h = entry.getValue();
            TreeMap<Date, Double> ordinates = new TreeMap<>();
            for (Date time : times)
            {
                Double value = h.getOrdinates().get(time);
                if (value == null || value.isNaN())
                {
                    // The hyetograph itself is in the list but is skipped here because it lacks a
                    // value at this time.
                    SyntheticHyetograph near = nearest(all, h.getLon(), h.getLat(), time);
                    // A filled value comes from the original map of the neighbour, never from
                    // another filled value.
                    value = near == null ? 0.0 : near.getOrdinates().get(time);
                    logger.log(Level.FINE, "Ordinate " + time + " of " + h.getName() + " taken from " + (near == null ? "none (0)" : near.getName()));
                }
                ordinates.put(time, value);
            }
            adjusted.put(entry.getKey(), new SyntheticHyetograph(h.getName(), h.getLon(), h.getLat(), ordinates));
        }
        return true;
    }

    /**
     * Checks each adjusted hyetograph against its original: the ordinates the original holds are
     * kept as they were.
     */
    public static boolean correlateHyetographs(Map<DssDataObject, SyntheticHyetograph> hyetographs,
            Map<DssDataObject, SyntheticHyetograph> adjusted, Logger logger, List<ErrorMessage> errors)
    {
        for (Map.Entry<DssDataObject, SyntheticHyetograph> entry : adjusted.entrySet())
        {
            // The adjusted and original maps must share keys; any adjusted entry without an
            // original stops the step.
            SyntheticHyetograph original = hyetographs.get(entry.getKey());
            if (original == null)
            {
                return fail(logger, errors, "Adjusted hyetograph " + entry.getValue().getName() + " has no original.");
            }
            for (Map.Entry<Date, Double> ordinate : original.getOrdinates().entrySet())
            {
                // NaN ordinates of the original are left as the adjusted map has them, i.e. the
                // filled values.
                if (!ordinate.getValue().isNaN())
                {
                    entry.getValue().getOrdinates().put(ordinate.getKey(), ordinate.getValue());
                }
            }
        }
        return true;
    }

    /**
     * Divides each hyetograph by its total, so its ordinates are the shares of the storm; one
     * with no total shares it evenly.
     */
    public static boolean ratioHyetographs(Map<DssDataObject, SyntheticHyetograph> hyetographs, Logger logger,
            List<ErrorMessage> errors)
    {
        for (SyntheticHyetograph h : hyetographs.values())
        {
            TreeMap<Date, Double> ordinates = h.getOrdinates();
            // At least the start anchor and one interval are needed, else the even share below
            // would divide by zero.
            if (ordinates.size() < 2)
            {
                return fail(logger, errors, "Hyetograph " + h.getName() + " has no interval.");
            }
            double total = 0;
            // tailMap excluding the first key skips the 0.0 anchor, which is left as is. Negative
            // values count as 0.
            for (Double value : ordinates.tailMap(ordinates.firstKey(), false).values())
            {
                total += Math.max(0.0, value);
            }
            for (Map.Entry<Date, Double> e : ordinates.tailMap(ordinates.firstKey(), false).entrySet())
            {
                // Example: increments 1 and 3 give total 4 and shares 0.25 and 0.75; if every
                // increment is 0 or less, each of the n intervals gets 1/n.
                e.setValue(total > 0 ? Math.max(0.0, e.getValue()) / total : 1.0 / (ordinates.size() - 1));
            }
        }
        return true;
    }

    /**
     * Makes each hyetograph a mass curve: its ordinate at a time is what fell up to then.
     */
    public static boolean convertToCumulative(Map<DssDataObject, SyntheticHyetograph> hyetographs, long milsInFc,
            Logger logger, List<ErrorMessage> errors)
    {
        for (SyntheticHyetograph h : hyetographs.values())
        {
            double sum = 0;
            // Running sum in time order, anchor first. Example: 0, 0.25, 0.75 becomes 0, 0.25,
            // 1.0. milsInFc is not used here.
            for (Map.Entry<Date, Double> e : h.getOrdinates().entrySet())
            {
                sum += e.getValue();
                e.setValue(sum);
            }
        }
        return true;
    }

    /**
     * Writes a TIN of each interval: at each point of the editor's TIN its depth times the share
     * that fell in the interval, the share weighed from the mass curves by inverse squared
     * distance. The TINs are named by the write settings' base (discrete) TIN pattern, the one the
     * tool's output settings ask for, with the interval's number from 1.
     */
    public static boolean createIncrementalTINSurfaces(DateRange span, TinEditor tinEditor, TinWriteObject writeObject, TimeZone tz,
            ICoordinateConversion converter, Map<DssDataObject, SyntheticHyetograph> massCurves, Logger logger,
            List<ErrorMessage> errors, AtomicBoolean cancelled, LogSourceIdentifier descriptiveName, ITaskCancel task,
            ProgressEvent progress, int firstIndex, int lastIndex)
    {
        if (writeObject == null)
        {
            return fail(logger, errors, "No place to write the incremental TINs was given.");
        }
        ITINGrid tin = tinEditor.getTinGrid();
        // Times come from the first curve; the gap-filling step has given all curves the same
        // keys.
        List<SyntheticHyetograph> curves = new ArrayList<>(massCurves.values());
        List<Date> times = new ArrayList<>(curves.get(0).getOrdinates().keySet());
        List<ITINPoint> points = tin.getTinPoints();
        // Holds each point's share at the previous time, starting at 0 to match the anchor, so
        // each interval gets the difference of two mass-curve shares.
        double[] previous = new double[points.size()];
        // With no caller list, write errors still collect here so they can go in the failure
        // message.
        List<ErrorMessage> messages = errors == null ? new ArrayList<>() : errors;
        try
        {
            // k starts at 1 because interval k runs from times[k-1] to times[k]; the anchor opens
            // no TIN.
            for (int k = 1; k < times.size(); k++)
            {
                if (cancelled != null && cancelled.get())
                {
                    return false;
                }
                // Each interval works on a clone with its own cloned metadata, so setting image
                // times never touches the source TIN.
                ITINGrid increment = tin.clone(tin, 0, true, true, false, converter);
                increment.setTINMetaData(tin.getTINMetaData().clone());
                increment.getTINMetaData().setImageBegTime(times.get(k - 1));
                increment.getTINMetaData().setImageEndTime(times.get(k));
                List<ITINPoint> target = increment.getTinPoints();
                for (int p = 0; p < points.size(); p++)
                {
                    double share = share(curves, times.get(k), points.get(p).getLon(), points.get(p).getLat());
                    // Target points are indexed like the source points, which assumes the clone
                    // keeps point order. Example: depth 2.0, shares 0.25 then 0.75 give 1.0 for
                    // that interval.
                    target.get(p).setZ(points.get(p).getZ() * (share - previous[p]));
                    previous[p] = share;
                }
                // Identifier from the discrete TIN pattern for this interval, numbered k from 1.
                ITINIdentifier storage = writeObject.writeSettings.getDiscreteTinStorageObject(null, times.get(k - 1), times.get(k), 0, k, tz);
                if (!TinIo.writeTINObject(writeObject.provider, writeObject.writeTarget, increment, storage, null, messages))
                {
                    return fail(logger, errors, "Cannot write the TIN of " + times.get(k - 1) + " to " + times.get(k) + ": " + ErrorMessage.errorsToString(messages));
                }
                logger.log(Level.INFO, "Wrote " + storage);
                if (progress != null && task != null)
                {
                    // Integer progress between the given bounds. Example: first 10, last 50, 4
                    // intervals, k = 2 gives 10 + 40 * 2 / 4 = 30.
                    progress.setCurrentIndex(firstIndex + (lastIndex - firstIndex) * k / (times.size() - 1));
                    // A true reply from the status event sets the cancel flag, which the next
                    // interval sees.
                    if (task.sendStatusEvent(progress) && cancelled != null)
                    {
                        cancelled.set(true);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Logged once with the stack trace, then again by fail with the message for the error
            // list.
            logger.log(Level.SEVERE, "Cannot create the incremental TINs of " + span, ex);
            return fail(logger, errors, "Cannot create the incremental TINs of " + span + ": " + ex.getMessage());
        }
        return true;
    }

    /**
     * Inverse-squared-distance weighting of the curves' values at one time. Example: values 0.4
     * and 0.8 at distances 1 and 2 weigh 1 and 0.25, giving (0.4 + 0.2) / 1.25 = 0.48.
     */
    private static double share(List<SyntheticHyetograph> curves, Date time, double lon, double lat)
    {
        double weights = 0;
        double sum = 0;
        for (SyntheticHyetograph curve : curves)
        {
            double distance = Math.hypot(curve.getLon() - lon, curve.getLat() - lat);
            double value = curve.getOrdinates().get(time);
            // A point on a curve's location takes that curve's value outright, avoiding division
            // by a near-zero distance.
            if (distance < 1e-12)
            {
                return value;
            }
            double weight = 1.0 / (distance * distance);
            weights += weight;
            sum += weight * value;
        }
        return sum / weights;
    }

    /**
     * Logs each hyetograph's ordinates in the span and their total; fails when one has fewer than
     * minOrdinates of them.
     */
    public static boolean analyze(DateRange span, Map<DssDataObject, SyntheticHyetograph> hyetographs, int minOrdinates,
            Logger logger, List<ErrorMessage> errors)
    {
        if (hyetographs.isEmpty())
        {
            return fail(logger, errors, "There is no hyetograph to analyze.");
        }
        for (SyntheticHyetograph h : hyetographs.values())
        {
            int count = 0;
            double total = 0;
            for (Map.Entry<Date, Double> e : h.getOrdinates().entrySet())
            {
                // Counts times after the start and up to the end, so the 0.0 anchor at the start
                // is not counted.
                if (e.getKey().after(span.getStartDate()) && !e.getKey().after(span.getEndDate()))
                {
                    count++;
                    // A NaN ordinate is counted but adds nothing to the total.
                    total += e.getValue().isNaN() ? 0 : e.getValue();
                }
            }
            logger.log(Level.INFO, h.getName() + " at (" + h.getLon() + ", " + h.getLat() + "): " + count + " ordinates, total " + total);
            // The first hyetograph short of minOrdinates stops the step, so later ones are not
            // logged.
            if (count < minOrdinates)
            {
                return fail(logger, errors, h.getName() + " has " + count + " ordinates in " + span + ", fewer than " + minOrdinates);
            }
        }
        return true;
    }
}
