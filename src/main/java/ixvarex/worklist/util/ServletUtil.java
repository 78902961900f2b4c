/*
 * readContent drains an InputStream into a byte array through copyToStream, and parsedBytes fills
 * parameters into text with ParameterParser and returns UTF-8 bytes.
 */
package ixvarex.worklist.util;

import emds.epi.decl.exceptions.ConfigurationException;
import emds.util.ParameterParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class ServletUtil
{
  public static byte[] parsedBytes(byte[] byteContent, Map<String, Object> params) throws IOException
  {
    // Input is decoded with the platform default charset, but the result is encoded as UTF-8.
    String content = new String(byteContent);

    ParameterParser parser;
    try
    {
      parser = new ParameterParser(content);
    }
    catch (ConfigurationException e)
    {
      throw new IOException(e);
    }
    content = parser.buildText(params);

    return content.getBytes("UTF-8");
  }

  public static byte[] readContent(InputStream in) throws IOException
  {
    ByteArrayOutputStream bOut = new ByteArrayOutputStream();

    try
    {
      copyToStream(in, bOut);

    }
    finally
    {
      // Both streams are closed even when copying fails, including the caller's input stream.
      bOut.close();
      in.close();
    }

    return bOut.toByteArray();
  }

  public static int copyToStream(InputStream in, OutputStream out) throws IOException
  {
    byte[] arData = new byte[1024 * 1024];
    int length = 0;
    int count = 0;

    // Copies in 1 MB chunks until read returns -1 at end of stream.
    while ((length = in.read(arData)) > 0)
    {
      count += length;
      out.write(arData, 0, length);
    }

    out.flush();

    return count;
  }
}
