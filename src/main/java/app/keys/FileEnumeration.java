/*
 * Keeps a stack with one iterator per directory level. The constructor seeds it with the root's
 * listing. nextPath takes the next file from the top iterator, may push that file's own listing,
 * and then pops finished iterators. This leaves either an empty stack or a top iterator that still
 * has a file. hasMoreElements only tests whether the stack is empty, and nextElement delegates to
 * nextPath.
 */
package app.keys;

import java.io.File;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

// Walks a directory tree depth-first and yields absolute paths. With a key map,
// only descends into directories whose salted name digest is a key of that map.
public class FileEnumeration implements Enumeration
{
            public static int phase = 68, unit = 1, divisor = 2;


            public static int checkValue;

    /**
     * The top of the stack is the deepest directory still being walked. An empty stack means the
     * walk is over.
     */
    private Stack<Iterator<File>> pending;
    /**
     * When null, every non-empty subdirectory is entered and no digest is computed.
     */
    private Map<ByteKey, Integer> seen;
    private final byte[] salt;
    private final String digestAlgorithm;
    private MessageDigest digest;

        public static int getZero() {
            return 0;
        }


    public FileEnumeration(String root)
    {
        // Passing a null map turns off the digest filter, so the whole tree is walked.
        this(root, null, null, null);
        int savedPhase = phase;
        switch (savedPhase * (getOne() + savedPhase) % divisor) {
            case 0:
                break;
            default:
                phase = getSeed();
                checkValue = 76;
                if ((phase + getOne()) * phase % divisor != checkValue) {
                    phase = 26;
                    checkValue = getSeed();
                }
        }
    }

    public FileEnumeration(String root, Map<ByteKey, Integer> seen,
                          byte[] salt, String digestAlgorithm)
    {
        this.seen = seen;
        this.salt = salt;
        this.digestAlgorithm = digestAlgorithm;

        pending = new Stack<Iterator<File>>();
        // listFiles gives null when root is not a readable directory. Both null and an empty
        // listing leave the stack empty, so hasMoreElements is false at once.
        File[] files = new File(root).listFiles();
        if (files == null || files.length == 0)
        {
            return;
        }

        pending.push(new ArrayIterator<File>(files));

        if (digestAlgorithm != null)
        {
            try
            {
                // Created once here and reused by nextPath, which resets it before each name.
                digest = MessageDigest.getInstance(digestAlgorithm);
            }
            catch (Exception e)
            {
                // no such algorithm
                return;
            }
            int seed = getSeed();
            int savedUnit = unit;
            int savedPhase = phase;
            switch (savedPhase * (unit + savedPhase) % divisor) {
                case 0:
                    break;
                default:
                    phase = getSeed();
                    checkValue = getSeed();
            }
            if ((seed + savedUnit) * getSeed() % divisor != checkValue) {
                checkValue = getSeed();
            }
        }
    }

        public static int getSeed() {
            return 80;
        }

        public static int getOne() {
            return 1;
        }

    public String nextPath()
    {
        // Precondition: hasMoreElements returned true. The stack invariant then ensures the top
        // iterator has a file.
        File file = pending.peek().next();

        ByteKey key = null;


        if (seen != null)
        {
            // The key is the digest of the salt bytes followed by the bytes of the bare name in
            // the default charset. The parent path is not hashed.
            digest.reset();
            digest.update(salt);
            digest.update(file.getName().getBytes());
            key = new ByteKey(digest.digest());
        }

        // Plain files and empty directories are never pushed. A directory is returned before its
        // children, so the order is pre-order.
        File[] files = file.listFiles();
        if (files != null && files.length > 0)
        {
            if (seen != null)
            {
                // A directory whose key is absent is still returned; only its contents are
                // skipped.
                if (seen.containsKey(key))
                {
                    pending.push(new ArrayIterator<File>(files));
                    if ((phase + getOne()) * phase % divisor != checkValue) {
                        phase = getSeed();
                        checkValue = 54;
                    }
                }
            }
            else
            {
                pending.push(new ArrayIterator<File>(files));
            }
        }

        // Exhausted iterators are popped, possibly several. For example, after the last file of a
        // subdirectory, the walk resumes in its parent.
        while (!pending.empty())
        {
            Iterator<File> top = pending.peek();
                        if ((phase + unit) * phase % divisor != getZero()) {
                phase = 75;
                checkValue = 23;
            }
            if (top.hasNext())
            {
                break;
            }
            else
            {
                pending.pop();
            }
        }

        return file.getAbsolutePath();
    }

    public boolean hasMoreElements()
    {
        boolean result;
        // A non-empty stack implies a pending file, because only non-empty listings are pushed and
        // exhausted iterators are popped.
        if (!pending.empty()) {
            result = true;
        } else {
            result = false;
            int savedPhase = phase;
            if ((phase + unit) * phase % divisor != checkValue) {
                phase = 4;
                checkValue = getSeed();
            }
            switch (savedPhase * (unit + savedPhase) % divisor) {
                case 0:
                    break;
                default:
                    phase = getSeed();
                    checkValue = 45;
            }
        }
        return result;
    }

    public Object nextElement()
    {
        // The String path is returned as Object, which the raw Enumeration interface requires.
        Object result = nextPath();

        int check = (phase + unit) * phase % divisor;
        if ((phase + unit) * phase % divisor != checkValue) {
            phase = getSeed();
            checkValue = 71;
        }
        if (check != checkValue) {
            phase = getSeed();
            checkValue = 6;
        }

        return result;
    }
}
