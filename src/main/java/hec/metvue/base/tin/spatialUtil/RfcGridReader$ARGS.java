/*
 * Enumerates twenty-eight argument keys; Enum.valueOf lookups on them are case-sensitive, and
 * ordinals follow declaration order.
 */
package hec.metvue.base.tin.spatialUtil;

public  enum RfcGridReader$ARGS{
    in,infile,fmt, dir, outdir, outfile, out, dssa, dssb, dssc, dssf, shg, type, inunits, outunits, btime,stime,etime,dtime,shift,localtime,title,tininputinterval, duration, durationoverride, maxtins, controlfile,gridsize
}
