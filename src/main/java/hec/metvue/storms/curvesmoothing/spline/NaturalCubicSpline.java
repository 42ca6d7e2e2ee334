/*
 * Builds the spline once in the constructor by solving for the second derivative at each point.
 * getSmoothedLine then samples each interval through valueAt, which uses those second derivatives.
 * The input arrays are cloned, so later changes to the caller's arrays do not affect the curve.
 */
package hec.metvue.storms.curvesmoothing.spline;

import java.awt.geom.Point2D;

/**
 * A natural cubic spline through a curve's points, used to smooth a depth-area curve. The x
 * values must be strictly ascending.
 */
public class NaturalCubicSpline
{
    private final double[] _x;
    private final double[] _y;
    private final double[] _secondDerivs;

    public NaturalCubicSpline(double[] x, double[] y)
    {
        _x = x.clone();
        _y = y.clone();
        int count = _x.length;
        _secondDerivs = new double[count];
        // With fewer than three points every second derivative stays zero, so the curve is the
        // straight lines between the points.
        if (count < 3)
        {
            return;
        }
        // tridiagonal solve with zero curvature at both ends
        double[] u = new double[count];
        // Forward sweep: _secondDerivs[0] and u[0] start at zero from array initialisation, which
        // gives zero curvature at the start. Until the back pass, _secondDerivs holds the sweep's
        // factors.
        for (int i = 1; i < count - 1; i++)
        {
            double sig = (_x[i] - _x[i - 1]) / (_x[i + 1] - _x[i - 1]);
            double p = sig * _secondDerivs[i - 1] + 2.0;
            _secondDerivs[i] = (sig - 1.0) / p;
            double slopes = (_y[i + 1] - _y[i]) / (_x[i + 1] - _x[i]) - (_y[i] - _y[i - 1]) / (_x[i] - _x[i - 1]);
            u[i] = (6.0 * slopes / (_x[i + 1] - _x[i - 1]) - sig * u[i - 1]) / p;
        }
        _secondDerivs[count - 1] = 0.0;
        // Back pass; at k = 0 the factor is zero, so the first second derivative stays 0. E.g. x
        // {0,1,2}, y {0,1,0} gives second derivatives {0,-3,0}.
        for (int k = count - 2; k >= 0; k--)
        {
            _secondDerivs[k] = _secondDerivs[k] * _secondDerivs[k + 1] + u[k];
        }
    }

    /**
     * @param pointsPerSegment the number of steps each interval between two given points is cut
     * into
     * @return the given points and the spline's values between them, in ascending x
     */
    public Point2D[] getSmoothedLine(int pointsPerSegment)
    {
        if (_x.length < 2)
        {
            Point2D[] single = new Point2D[_x.length];
            for (int i = 0; i < _x.length; i++)
            {
                single[i] = new Point2D.Double(_x[i], _y[i]);
            }
            return single;
        }
        // A value below 1 counts as 1, which returns just the given points. E.g. 3 points with 4
        // steps give 2*4+1 = 9 points.
        int steps = Math.max(1, pointsPerSegment);
        Point2D[] line = new Point2D[(_x.length - 1) * steps + 1];
        int index = 0;
        for (int seg = 0; seg < _x.length - 1; seg++)
        {
            for (int s = 0; s < steps; s++)
            {
                double xv = _x[seg] + (_x[seg + 1] - _x[seg]) * s / steps;
                line[index++] = new Point2D.Double(xv, valueAt(seg, xv));
            }
        }
        // The last point is the given one, taken as it is.
        line[index] = new Point2D.Double(_x[_x.length - 1], _y[_y.length - 1]);
        return line;
    }

    private double valueAt(int seg, double xv)
    {
        double h = _x[seg + 1] - _x[seg];
        double a = (_x[seg + 1] - xv) / h;
        double c = (xv - _x[seg]) / h;
        // The cubic between points seg and seg+1; at either end the cubic terms vanish and the
        // given y comes back. For x {0,1,2}, y {0,1,0}, x = 0.5 gives 0.5 + 1.125/6 = 0.6875.
        return a * _y[seg] + c * _y[seg + 1] + ((a * a * a - a) * _secondDerivs[seg] + (c * c * c - c) * _secondDerivs[seg + 1]) * (h * h) / 6.0;
    }
}
