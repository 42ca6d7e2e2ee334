// Stands in for rma.stats.CorrelationMatrix: a named symmetric correlation matrix over variable names, with its checks.
package rma.stats;

import java.util.ArrayList;
import java.util.List;

public class CorrelationMatrix
{
  private static final double TOLERANCE = 1e-10;

  private List<String> _keys;
  private String _setName;
  /** Correlations in the order of the keys; 1 on the diagonal. */
  private double[][] _matrix;

  /** The identity matrix (no correlation) over the names. */
  public CorrelationMatrix(List<String> keys, String setName)
  {
    _keys = new ArrayList<>(keys);
    _setName = setName;
    _matrix = new double[keys.size()][keys.size()];
    for (int i = 0; i < _matrix.length; i++)
    {
      _matrix[i][i] = 1;
    }
  }

  public List<String> getKeys()
  {
    return _keys;
  }

  public void setCorrelationSetName(String setName)
  {
    _setName = setName;
  }

  /** Sets the correlation of the two variables, both ways; unknown names are ignored. */
  public void setCorEntry(String a, String b, double value)
  {
    int i = _keys.indexOf(a);
    int j = _keys.indexOf(b);
    if (i >= 0 && j >= 0)
    {
      _matrix[i][j] = value;
      _matrix[j][i] = value;
    }
  }

  /** The correlation of the two variables; NaN when either is unknown. */
  public double getCorEntry(String a, String b)
  {
    int i = _keys.indexOf(a);
    int j = _keys.indexOf(b);
    return i >= 0 && j >= 0 ? _matrix[i][j] : Double.NaN;
  }

  /** Copies every correlation between variables this matrix shares with the other. */
  public void fillInCorrelations(CorrelationMatrix other)
  {
    for (String a : _keys)
    {
      for (String b : _keys)
      {
        if (!a.equals(b) && other._keys.contains(a) && other._keys.contains(b))
        {
          setCorEntry(a, b, other.getCorEntry(a, b));
        }
      }
    }
  }

  /** Whether the matrix is positive semi-definite, as correlated sampling needs. */
  public boolean isValid()
  {
    return cholesky(null);
  }

  /**
   * Cholesky factorization, allowing zero pivots (positive semi-definite). When lower is not null
   * it receives the lower factor L, with L times its transpose equal to the matrix. False when the
   * matrix is not positive semi-definite (or holds NaN).
   */
  public boolean cholesky(double[][] lower)
  {
    int n = _matrix.length;
    double[][] l = lower != null ? lower : new double[n][n];
    for (int j = 0; j < n; j++)
    {
      double d = _matrix[j][j];
      for (int k = 0; k < j; k++)
      {
        d -= l[j][k] * l[j][k];
      }
      if (!(d >= -TOLERANCE))
      {
        return false;
      }
      l[j][j] = Math.sqrt(Math.max(d, 0));
      for (int i = j + 1; i < n; i++)
      {
        double s = _matrix[i][j];
        for (int k = 0; k < j; k++)
        {
          s -= l[i][k] * l[j][k];
        }
        if (l[j][j] > TOLERANCE)
        {
          l[i][j] = s / l[j][j];
        }
        else if (Math.abs(s) > 1e-8)
        {
          return false;
        }
        else
        {
          l[i][j] = 0;
        }
      }
    }
    return true;
  }

  /** The eigenvalues, largest first, by Jacobi rotations. */
  public double[] calculateEigenvalues()
  {
    int n = _matrix.length;
    double[][] a = new double[n][];
    for (int i = 0; i < n; i++)
    {
      a[i] = _matrix[i].clone();
    }
    for (int sweep = 0; sweep < 100; sweep++)
    {
      double off = 0;
      for (int p = 0; p < n; p++)
      {
        for (int q = p + 1; q < n; q++)
        {
          off += a[p][q] * a[p][q];
        }
      }
      if (off < 1e-22)
      {
        break;
      }
      for (int p = 0; p < n; p++)
      {
        for (int q = p + 1; q < n; q++)
        {
          if (Math.abs(a[p][q]) < 1e-300)
          {
            continue;
          }
          double theta = (a[q][q] - a[p][p]) / (2 * a[p][q]);
          double t = Math.signum(theta) / (Math.abs(theta) + Math.sqrt(theta * theta + 1));
          if (theta == 0)
          {
            t = 1;
          }
          double c = 1 / Math.sqrt(t * t + 1);
          double s = t * c;
          for (int k = 0; k < n; k++)
          {
            double akp = a[k][p];
            double akq = a[k][q];
            a[k][p] = c * akp - s * akq;
            a[k][q] = s * akp + c * akq;
          }
          for (int k = 0; k < n; k++)
          {
            double apk = a[p][k];
            double aqk = a[q][k];
            a[p][k] = c * apk - s * aqk;
            a[q][k] = s * apk + c * aqk;
          }
        }
      }
    }
    double[] eig = new double[n];
    for (int i = 0; i < n; i++)
    {
      eig[i] = a[i][i];
    }
    java.util.Arrays.sort(eig);
    for (int i = 0; i < n / 2; i++)
    {
      double tmp = eig[i];
      eig[i] = eig[n - 1 - i];
      eig[n - 1 - i] = tmp;
    }
    return eig;
  }

  /** A copy with its own names and entries. */
  @Override
  public CorrelationMatrix clone()
  {
    CorrelationMatrix copy = new CorrelationMatrix(_keys, _setName);
    for (int i = 0; i < _matrix.length; i++)
    {
      copy._matrix[i] = _matrix[i].clone();
    }
    return copy;
  }
}
