/*
 * Holds an instant as epoch milliseconds and builds a new Date or Timestamp from it on each call.
 */
package ixvarex.worklist.util;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class DateWrapper implements Serializable
{

  private static final long serialVersionUID = -8450676408000810758L;
  private long millis;
  
  
  public DateWrapper(long millis)
  {
    this.millis = millis;
  }


  public Date getUtilDate()
  {
    return new Date(millis);
  }


  public Timestamp getTimestamp()
  {
    return new Timestamp(millis);
  }


  public long getTime()
  {
    return millis;
  }
  
  
  
  @Override
  public String toString()
  {
    // Prints the raw millisecond count, e.g. 1000 gives "1000", not a formatted date.
    return "" + millis;
  }
}
