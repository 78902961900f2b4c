/*
 * Joins a base URL with optional path and query fragments without doubling the '/' or '?' at each
 * join.
 */
package ixvarex.worklist.util;

public class ExternalURLHelper
{
  private static void appendWithFragment(StringBuilder resultQuery, char separator, String fragment)
  {
    if (fragment == null || fragment.length() == 0)
    {
      return;
    }

    // Needs a non-empty base URL, because an empty builder gives lastIndex -1 and charAt throws.
    int lastIndex = resultQuery.length() - 1;

    if (resultQuery.charAt(lastIndex) != separator)
    {
      resultQuery.append(separator);
    }

    if (fragment.charAt(0) == separator)
    {
      resultQuery.append(fragment.substring(1));
    }
    else
    {
      resultQuery.append(fragment);
    }
  }

  public static String createPathAndQueryFragment(String baseURL, String pathFragment, String queryFragment)
  {
    StringBuilder resultQuery = new StringBuilder();

    resultQuery.append(baseURL);
    
    appendWithFragment(resultQuery, '/', pathFragment);
    appendWithFragment(resultQuery, '?', queryFragment);

    return resultQuery.toString();
  }
}
