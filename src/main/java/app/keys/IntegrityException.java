/*
 * Unchecked exception with no message or cause. Its constructor calls super() and then evaluates
 * nested comparisons of constant helper values whose bodies are empty.
 */
package app.keys;

public class IntegrityException extends RuntimeException
{
        public IntegrityException()
        {
        super();
        if ((getSeed() + getOne()) * getSeed() % getTwo() != getZero()) {
            if ((getSeed() + getOne()) * getSeed() % getTwo() != getZero()) {
            }
        }
    }
        public static int getTwo() { return 2; }
        public static int getSeed() { return 91; }
        public static int getOne() { return 1; }
        public static int getZero() { return 0; }
}
