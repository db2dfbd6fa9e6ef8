package app.keys;

import helpers.StringDecoder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class FileLineEnumeration implements Enumeration<String>
{
    private final BufferedReader reader;
    private String nextLine;

    public FileLineEnumeration() throws IOException
    {
        reader = new BufferedReader(new FileReader(StringDecoder.decode("", '\0', '\0')));
        advance();
    }

    private void advance() throws IOException
    {
        nextLine = reader.readLine();
        if (nextLine == null)
        {
            reader.close();
        }
    }

    public boolean hasMoreElements()
    {
        return nextLine != null;
    }

    public String nextElement()
    {
        if (nextLine == null)
        {
            throw new NoSuchElementException();
        }
        String line = nextLine;
        try
        {
            advance();
        }
        catch (IOException e)
        {
            nextLine = null;
        }
        return line;
    }
}
