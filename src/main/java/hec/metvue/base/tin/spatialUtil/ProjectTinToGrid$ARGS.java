package hec.metvue.base.tin.spatialUtil;

/**
 * Short names like i and long names like infile are separate constants.
 */
enum ProjectTinToGrid$ARGS{
    infile,i,controlfile,outfile,o,inpath,outpath,copyonly,prjfile,gridspacing,samplingmethod,nearestneighbor,nn,btime,stime,etime,dtime,units,centerpoint,center,c, movetin, move, m, duration, maxtins, zmultiply, zadd, centroid, movetocenterofsubbasin
}
