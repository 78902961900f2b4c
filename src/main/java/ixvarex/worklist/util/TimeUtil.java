package ixvarex.worklist.util;

import ixvarex.worklist.model.TimeUnit;

public class TimeUtil
{
  /**
   * Each branch steps down one unit, e.g. 2 HOUR gives 120 MINUTE, then 7200 SECOND, then
   * 7,200,000 ms.
   */
  public static long getTimeInMillis(long time, TimeUnit unit)
  {
    // unit must not be null, since equals is called on it.
    if(unit.equals(TimeUnit.SECOND))
    {
      return time * 1000;
    }
    else if(unit.equals(TimeUnit.MINUTE))
    {
      return getTimeInMillis(time * 60, TimeUnit.SECOND);
    }
    else if(unit.equals(TimeUnit.HOUR))
    {
      return getTimeInMillis(time * 60, TimeUnit.MINUTE);
    }
    else if(unit.equals(TimeUnit.DAY))
    {
      return getTimeInMillis(time * 24, TimeUnit.HOUR);
    }
    else if(unit.equals(TimeUnit.MONTH))
    {
      // a month is approximated as 30 days
      return getTimeInMillis(time * 30, TimeUnit.DAY);
    }
    else
    {
      // any other unit is treated as a year of 365 days
      return getTimeInMillis(time * 365, TimeUnit.DAY);
    }
  } 
}
