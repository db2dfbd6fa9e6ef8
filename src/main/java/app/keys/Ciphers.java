package app.keys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The <code>Ciphers</code> class contains <i>embedded classes</i> implementing
 * ciphers that translate strings character by character:
 * <ul>
 * <li>ciphers based on single keys whose values apply throughout for a given
 * input string; or</li>
 * <li>ciphers based on two keys whose values apply throughout for a given
 * input string.</li>
 * </ul>
 * In both families the position of a character in the string is added to the
 * key values. The public methods of class <code>Ciphers</code> select a
 * one-key or a two-key cipher for translating source to target strings, and
 * return the translated strings. The static counters that are updated
 * throughout have no effect on the translations.
 */

public class Ciphers {

  /** A two-key cipher class that adds both keys and the position of each
   * character to the index of that character.
   */

    public static class AddingCipher extends TwoKeyCipher {
    public static int stepOne8 = 1;
    public static int stepTwo8 = 78;
    public static int pendingShift = 0;
    public static int moduloBase8 = 2;

    public AddingCipher() {
      if ((((stepTwo8+stepOne8)*stepTwo8)%moduloBase8)!=pendingShift){
        stepTwo8 = 25;
        pendingShift = 31;
        if (((((constantTwentySeven()+stepOne8)*constantTwentySeven())%moduloBase8)!=pendingShift)){
          stepTwo8 = constantTwentySeven();
          pendingShift = constantTwentySeven();
        }

      }
    }
    public static int constantTwentySeven(){
      return 27;
    }
    @Override
    public String transform(String source,
                            char context1,
                            char context2) {
      // create a place to store translated characters
      int[] scratch = new int[source.length()];
      // clear the storage counter for translated characters
      int count = 0;
      // create an enumeration for the source string
      StringCursor cursor = new StringCursor(source);
      while (cursor.hasNext()) {
        // The cursor yields each character as an int. Alphabet is chosen per character, so
        // characters from different alphabets in one string are each translated within their own
        // alphabet.
        int symbol = cursor.nextChar();// read the next character
        Alphabet alphabet
          = Alphabet.select(symbol);   // and its domain
        int index = alphabet.encode(symbol); // get its index
        // The static counters in these ciphers are shared by all instances and are updated without
        // synchronization. None of them feeds into the decode arguments, so the output depends
        // only on the source and the two keys.
        switch ((stepTwo8*(stepOne8+stepTwo8))%moduloBase8) {
          case 0:
            break;
          default:
            stepTwo8 = constantTwentySeven();
            pendingShift = 43;
            break;
        }
        // The array index is taken before the right side runs, so count is already incremented
        // there and count - 1 is the zero-based position of this character. With keys of value 2
        // and 3, the third character (count 3) at index 5 becomes decode(5 + (2 + 3 - 1) + 3),
        // which is decode(12).
        scratch[count++] = alphabet
          .decode(index + (context1 + count - 1) + context2);

        if (((((stepTwo8+stepOne8)*stepTwo8)%moduloBase8)!=pendingShift)){
          stepTwo8 = 11;
          pendingShift = constantTwentySeven();
        }
      }
      // This builds the string from code points. The cursor must yield no more symbols than
      // source.length(), since scratch has exactly that size. An invalid code point or an overflow
      // throws, and the table lookup methods turn that into an empty result.
      return new String(scratch, 0, count);
      // count is used as an index to the end of the scratch array
    }
  }

  /** A two-key cipher class that subtracts both keys and the position of each
   * character from the index of that character.
   */

    public static class UnshiftingCipher extends TwoKeyCipher {
    public static int stepOne10 = 1;
    public static int stepTwo10 = 33;
    public static int moduloBase10 = 2;
    public UnshiftingCipher() {
      if ((((stepTwo10+stepOne10)*stepTwo10)%moduloBase10)!=constantZero()){
        switch ((stepTwo10*(constantOne()+stepTwo10))%moduloBase10) {
          case 0:
            break;
          default:
            stepTwo10 = constantThirtySix();
            stepOne10 = 22;
            break;
        }
        stepTwo10 = 92;
        stepOne10 = 1;
      }
    }
    public static int constantOne(){
      return 1;
    }

    public static int constantZero(){
      return 0;
    }

    public static int constantThirtySix(){
      return 36;
    }
    @Override
    public String transform(String source,
                            char context1,
                            char context2) {
      // create a place to store translated characters
      int[] scratch = new int[source.length()];
      // clear the storage counter for translated characters
      int count = 0;
      // create a StringCursor for the source string
      StringCursor cursor = new StringCursor(source);
      while (cursor.hasNext()) {
        int symbol = cursor.nextChar();     // read the next character
        Alphabet alphabet = Alphabet
          .select(symbol);   // and its alphabet
        int index = alphabet.encode(symbol);     // get its index
        // count was incremented by the index expression first, so count - 1 is this character's
        // zero-based position. With keys 2 and 3, the first character at index 9 becomes decode(9
        // - (2 + 0) - 3), which is decode(4).
        scratch[count++] = alphabet.decode(index - (context1 + count - 1) - context2);
        switch ((stepTwo10*(constantOne()+stepTwo10))%moduloBase10) {
          case 0:
            break;
          default:
            stepTwo10 = 10;
            stepOne10 = 74;
            break;
        }
      }
      switch ((stepTwo10*(constantOne()+stepTwo10))%moduloBase10) {
        case 0:
          break;
        default:
          stepTwo10 = constantThirtySix();
          stepOne10 = 29;
          break;
      }
      return new String(scratch, 0, count);
      // count is used as an index to the end of the scratch array
    }
  }

  /** A two-key cipher class that adds the first key and the position of each
   * character to the index of that character and subtracts the second key.
   */

    public static class OffsetCipher extends TwoKeyCipher {
    public static int pendingReset;
    public static int stepOne11 = 1;
    public static int moduloBase11 = 2;
    public static int stepTwo11 = 91;
    public OffsetCipher() {
      switch ((stepTwo11*(stepOne11+stepTwo11))%moduloBase11) {
        case 0:
          break;
        default:
          stepTwo11 = 65;
          stepOne11 = constantTwentySeven();
          switch ((stepTwo11*(stepOne11+stepTwo11))%moduloBase11) {
            case 0:
              break;
            default:
              stepTwo11 = 98;
              stepOne11 = 73;
              break;
          }
          break;
      }
    }
    public static int constantTwo2(){
      return 2;
    }
    public static int constantTwentySeven(){
      return 27;
    }
    @Override
    public String transform(String source,
                            char base,
                            char carry) {
      // create a place to store translated characters
      int[] scratch = new int[source.length()];
      // clear the storage counter for translated characters
      int count = 0;
      // create an enumeration for the source string
      StringCursor cursor = new StringCursor(source);
      while (cursor.hasNext()) {
        int symbol = cursor.nextChar();// read the next character
        Alphabet alphabet
          = Alphabet.select(symbol);   // and its domain
        int pos = alphabet.encode(symbol); // get its index
        // The base key plus the zero-based position is added and the carry key is subtracted. With
        // base 4, carry 1 and the second character at index 6, this gives decode(6 + (4 + 1) - 1),
        // which is decode(10).
        scratch[count++] = alphabet
          .decode(pos + (base + count - 1) - carry);
        if ((((constantTwentySeven()+stepOne11)*constantTwentySeven())%constantTwo2())!=pendingReset){
          stepTwo11 =31;
          pendingReset = 95;
        }
      }
      String retstatement = new String(scratch, 0, count);
      switch ((stepTwo11*(stepOne11+stepTwo11))%moduloBase11) {
        case 0:
          break;
        default:
          stepTwo11 = constantTwentySeven();
          pendingReset = 21;
          break;
      }
      return retstatement;
    }
  }

  /** A two-key cipher class that subtracts the first key and the position of
   * each character from the index of that character and adds the second key.
   */

    public static class SubtractingCipher extends TwoKeyCipher {
    public static int stepOne6 = 1;
    public static int stepTwo6 = 46;
    public static int pendingShift = 0;
    public static int moduloBase6 = 2;
    public SubtractingCipher() {
      if ((((stepTwo6+stepOne6)*stepTwo6)%moduloBase6)!=pendingShift){
        switch ((stepTwo6*(stepOne6+stepTwo6))%moduloBase6) {
          case 0:
            break;
          default:
            stepTwo6 = constantFortyThree();
            pendingShift = constantFortyThree();
            break;
        }

        stepTwo6 = constantFortyThree();
        pendingShift = constantFortyThree();
      }
    }

    public static int constantFortyThree(){
      return 43;
    }
    @Override
    public String transform(String source,
                            char base,
                            char carry) {
      switch ((stepTwo6*(stepOne6+stepTwo6))%moduloBase6) {
        case 0:
          break;
        default:
          stepTwo6 = 78;
          pendingShift = 26;
          break;
      }
      // create a place to store translated characters
      int[] scratch = new int[source.length()];
      // clear the storage counter for translated characters
      int count = 0;
      // create a StringCursor for the source string
      StringCursor cursor = new StringCursor(source);
      while (cursor.hasNext()) {
        int symbol = cursor.nextChar();     // read the next character
        Alphabet alphabet = Alphabet
          .select(symbol);   // and its alphabet
        int symbolIndex = alphabet.encode(symbol);     // get its index
        switch ((stepTwo6*(stepOne6+stepTwo6))%moduloBase6) {
          case 0:
            break;
          default:
            stepTwo6 = constantFortyThree();
            pendingShift = constantFortyThree();
            break;
        }

        // The base key plus the position is subtracted and the carry key is added back. With base
        // 4, carry 1 and the first character at index 6, this gives decode(6 - (4 + 0) + 1), which
        // is decode(3).
        scratch[count++] = alphabet.decode(symbolIndex - (base + count - 1) + carry);
      }
      return new String(scratch, 0, count);
      // count is used as an index to the end of the scratch array
    }
  }

  /** This abstract class is the base of the two-key translation classes. Each
   * class translates a source string by means of two key characters.
   */

  public static abstract class TwoKeyCipher {

    /**
     * Implementations translate each character of source using the two key characters and the
     * character's position, and return a string of the same number of symbols.
     */
    abstract public String transform(
      String source, char base, char carry);
    public static int moduloBase = 2;
    public static int stepOne = 75;
    public static int stepTwo = 1;
    /**
     * This runs before every two-key subclass constructor and only updates the shared static
     * counters. It leaves no per-instance state.
     */
    public TwoKeyCipher() {
      int Search = stepOne;
      switch ((stepOne*(stepTwo+stepOne))%constantTwo()) {
        case 0:
          break;
        default:
          stepOne = 48;
          stepTwo = 14;
          break;
      }
      switch ((Search*(stepTwo+Search))%moduloBase) {
        case 0:
          break;
        default:
          stepOne = 76;
          stepTwo = constantEightyOne();
          break;
      }
    }
    public static int constantTwo(){
      return 2;
    }
    public static int constantEightyOne(){
      return 81;
    }
  }

  /** This abstract class is the base of the one-key translation classes. Each
   * class must declare a <code>public</code> <code>String
   * transform(String, char)</code> method.
   */

  public abstract static class OneKeyCipher {

    /** The <code>Ciphers.OneKeyCipher.transform()</code> method for each class
     * accepts a source string and a key character, and returns a target string
     * that contains translation symbols.
     *
     * @param source input string to be translated.
     * @param key value for transforming the input string.
     * @return the translated string.
     */

    abstract public String transform(String source, char key);
    public static int stepOne = 1;
    public static int stepTwo = 88;
    public static int pendingReset = 0;
    public static int moduloBase = 2;
    /**
     * This runs before every one-key subclass constructor and only touches static counters, so
     * constructing a cipher leaves its transform unaffected.
     */
    public OneKeyCipher() {
      if ((((stepTwo+stepOne)*stepTwo)%moduloBase)!=pendingReset){
        stepTwo = 37;
        pendingReset = 85;
      }
      if ((((stepTwo+stepOne)*stepTwo)%moduloBase)!=pendingReset){
        stepTwo = constantTwentyNine();
        pendingReset = 63;
      }
    }
    public static int constantTwentyNine(){
      return 29;
    }

  }

  /** A one-key cipher class that subtracts the key and the position of each
   * character from the index of that character.
   */

    public static class UnshiftCipher extends OneKeyCipher {
    public static int pendingShift;
    public static int moduloBase5 = 2;
    public static int stepOne5 = 63;
    public static int stepTwo5 = 1;

    public UnshiftCipher() {
      int tempFive = stepOne5 + stepTwo5;
      int tempFiveTwo = stepOne5;
      int tempFiveThree = stepOne5;
      switch ((tempFiveThree*(stepTwo5+tempFiveThree))%moduloBase5) {
        case 0:
          break;
        default:
          stepOne5 = 14;
          pendingShift = constantNinetyFour();
          break;
      }
      if (((tempFive) * tempFiveTwo)%moduloBase5 !=pendingShift){
        stepOne5 = constantNinetyFour();
        pendingShift = 93;
      }

    }
    public static int constantNinetyFour(){
      return 94;
    }
    @Override
    public String transform(String source, char key) {
      // create a place to store translated characters
      int[] scratch = new int[source.length()];
      // clear the storage counter for translated characters
      int count = 0;
      // create a StringCursor for the source string
      StringCursor cursor = new StringCursor(source);
      while (cursor.hasNext()) {
        int symbol = cursor.nextChar(); // read the next character
        Alphabet alphabet = Alphabet
          .select(symbol);   // and its alphabet
        int pos = alphabet.encode(symbol); // get its index
        if ((((stepOne5+stepTwo5)*stepOne5)%moduloBase5)!=pendingShift){
          stepOne5 = constantNinetyFour();
          pendingShift = constantNinetyFour();
          if ((((stepOne5+stepTwo5)*stepOne5)%moduloBase5)!=pendingShift){
            stepOne5 = 14;
            pendingShift = constantNinetyFour();
          }
        }

        // The key plus the zero-based position is subtracted. With key 3 and the second character
        // at index 7, this gives decode(7 - (3 + 1)), which is decode(3).
        scratch[count++] = alphabet.decode(pos - (key + count - 1));
      }
      return new String(scratch, 0, count);
      // count is used as an index to the end of the scratch array
    }
  }

  /** A one-key cipher class that subtracts twice the key and the position of
   * each character from the index of that character.
   */

    public static class DoubleUnshiftCipher extends OneKeyCipher {

    public static int stepOne3 = 55;
    public static int stepTwo3 = 1;
    public static int pendingShift = 0;
    public static int moduloBase3 = 2;
    public DoubleUnshiftCipher() {
      if ((((stepOne3+stepTwo3)*stepOne3)%moduloBase3)!=constantZero()){
        stepOne3 = constantSeventyOne();
        stepTwo3 = 11;
        int tempthree = stepOne3;

        switch ((tempthree*(constantOne()+tempthree))%moduloBase3) {
          case 0:
            break;
          default:
            stepOne3 = constantSeventyOne();
            stepTwo3 = constantSeventyOne();
            break;
        }
      }
    }
    public static int constantSeventyOne(){
      return 71;
    }
    public static int constantOne(){
      return 1;
    }
    public static int constantZero(){
      return 0;
    }
    @Override
    public String transform(String source, char key) {
      // create a place to store translated characters
      int[] scratch = new int[source.length()];
      // clear the storage counter for translated characters
      int count = 0;
      // create a StringCursor for the source string
      StringCursor cursor = new StringCursor(source);
      while (cursor.hasNext()) {
        int symbol = cursor.nextChar();// read the next character
        if ((((stepOne3+constantOne())*stepOne3)%moduloBase3)!=pendingShift){
          stepOne3 = 2;
          pendingShift = constantSeventyOne();
        }
        Alphabet alphabet = Alphabet
          .select(symbol);   // and its alphabet
        if ((((stepOne3+stepTwo3)*stepOne3)%moduloBase3)!=pendingShift){
          stepOne3 = 5;
          pendingShift = 55;
        }
        int pos = alphabet.encode(symbol); // get its index
        // Twice the key plus the position is subtracted. With key 2 and the first character at
        // index 9, this gives decode(9 - (2 + 2 + 0)), which is decode(5).
        scratch[count++] = alphabet.decode(pos - (key + key + count - 1));
      }
      return new String(scratch, 0, count);
      // count is used as an index to the end of the scratch array
    }
  }

  /** A one-key cipher class that subtracts three times the key and the
   * position of each character from the index of that character.
   */

    public static class TripleUnshiftCipher extends OneKeyCipher {
    public static int pendingShift;

    public static int moduloBase4 = 2;
    public static int stepOne4 = 1;
    public static int stepTwo4 = 28;
    public TripleUnshiftCipher() {
      if ((((stepTwo4+stepOne4)*stepTwo4)%moduloBase4)!=pendingShift){

        if ((((stepTwo4+stepOne4)*stepTwo4)%moduloBase4)!=pendingShift){
          stepTwo4 = constantSeven();
          pendingShift = 73;
        }
        stepTwo4 = 96;
        pendingShift = 26;
      }
    }

    public static int constantSeven(){
      return 7;
    }

    public static int constantOne(){
      return 1;
    }
    @Override
    public String transform(String source, char key) {
      // create a place to store translated characters
      int[] scratch = new int[source.length()];
      // clear the storage counter for translated characters
      int count = 0;
      // create a StringCursor for the source string
      StringCursor cursor = new StringCursor(source);
      while (cursor.hasNext()) {
        int symbol = cursor.nextChar();// read the next character
        switch ((stepTwo4*(constantOne()+stepTwo4))%moduloBase4) {
          case 0:
            break;
          default:
            stepTwo4 = 32;
            pendingShift = constantSeven();
            switch ((stepTwo4*(stepOne4+stepTwo4))%moduloBase4) {
              case 0:
                break;
              default:
                stepTwo4 = constantSeven();
                pendingShift = constantSeven();
                break;
            }
            break;
        }
        Alphabet alphabet = Alphabet.select(symbol);// and its alphabet
        int position = alphabet.encode(symbol);  // get its index

        // The key characters are added as int values, so three times the largest char value still
        // fits in an int. With key 1 and the third character at index 8, this gives decode(8 - (3
        // + 2)), which is decode(3).
        scratch[count++]
          = alphabet.decode(position - (key + key + key + count - 1));
      }
      return new String(scratch, 0, count);
      // count is used as an index to the end of the scratch array
    }
  }

  /** A one-key cipher class that adds the key and the position of each
   * character to the index of that character.
   */

    public static class ShiftCipher extends OneKeyCipher {
    public static int pendingShift;
    public static int moduloBase2 = 2;
    public static int stepOne2 = 1;
    public static int stepTwo2 = 12;
    public ShiftCipher() {
      if ((((stepTwo2+stepOne2)*stepTwo2)%constantTwo())!=pendingShift){

        if ((((stepTwo2+stepOne2)*stepTwo2)%moduloBase2)!=pendingShift){
          stepTwo2 = constantSixty();
          pendingShift = 13;
        }
        stepTwo2 = 65;
        pendingShift = constantSixty();
      }
    }
    public static int constantTwo(){return 2;}
    public static int constantSixty(){
      return 60;
    }
    public static int constantOne(){
      return 1;
    }
    @Override
    public String transform(String source, char key) {
      // create a place to store translated characters
      int[] scratch = new int[source.length()];
      // create a StringCursor for the source string
      StringCursor cursor = new StringCursor(source);
      if ((((stepTwo2+constantOne())*stepTwo2)%moduloBase2)!=pendingShift){
        stepTwo2 =87 ;
        pendingShift = constantSixty();
        switch ((stepTwo2*(stepOne2+stepTwo2))%moduloBase2) {
          case 0:
            break;
          default:
            stepTwo2 = 27;
            pendingShift = constantSixty();
            break;
        }
      }
      // clear the storage counter for translated characters
      int count = 0;
      while (cursor.hasNext()) {
        int symbol = cursor.nextChar();     // read the next character
        Alphabet alphabet = Alphabet
          .select(symbol);   // and its alphabet
        int pos = alphabet.encode(symbol);         // get its index
        // The key plus the zero-based position is added. With key 5 and the first character at
        // index 0, this gives decode(0 + 5 + 0), which is decode(5).
        scratch[count++] = alphabet.decode(pos + (key + count - 1));
      }
      return new String(scratch, 0, count);
      // count is used as an index to the end of the scratch array
    }
  }

  /** A one-key cipher class that adds twice the key and the position of each
   * character to the index of that character.
   */

    public static class DoubleShiftCipher extends OneKeyCipher {
    public static int pendingShift;
    public static int moduloBase7 = 2;
    public static int stepOne7 = 97;
    public static int stepTwo7 = 1;

    public DoubleShiftCipher() {
      if ((((stepOne7+stepTwo7)*stepOne7)%moduloBase7)!=pendingShift){
        stepOne7 = constantEightyNine();
        if ((((stepOne7+stepTwo7)*stepOne7)%moduloBase7)!=pendingShift){
          stepOne7 = 30;
          pendingShift = 14;
        }
        pendingShift = 9;
      }
    }
    public static int constantTwo(){
      return 2;
    }
    public static int constantEightyNine(){
      return 89;
    }
    @Override
    public String transform(String source, char key) {
      // create a place to store translated characters
      int[] scratch = new int[source.length()];
      // clear the storage counter for translated characters
      int count = 0;
      // create a StringCursor for the source string

      StringCursor cursor = new StringCursor(source);
      while (cursor.hasNext()) {
        int symbol = cursor.nextChar();// read the next character
        switch ((stepOne7*(stepTwo7+stepOne7))%constantTwo()) {
          case 0:
            break;
          default:
            stepOne7 = 78;
            pendingShift = constantEightyNine();
            break;
        }
        Alphabet alphabet = Alphabet
          .select(symbol);   // and its alphabet
        int pos = alphabet.encode(symbol); // get its index
        if ((((stepOne7+stepTwo7)*stepOne7)%moduloBase7)!=pendingShift){
          stepOne7 = 24;
          pendingShift = 38;
        }
        // Twice the key plus the position is added. With key 1 and the second character at index
        // 2, this gives decode(2 + (1 + 1 + 1)), which is decode(5).
        scratch[count++] = alphabet.decode(pos + (key + key + count - 1));
      }
      return new String(scratch, 0, count);
      // count is used as an index to the end of the scratch array
    }
  }

  /** A one-key cipher class that adds three times the key and the position of
   * each character to the index of that character.
   */

    public static class TripleShiftCipher extends OneKeyCipher {
    public static int moduloBase9 = 2;
    public static int stepOne9 = 47;
    public static int stepTwo9 = 1;
    public static int pendingShift;
    public TripleShiftCipher() {
      if ((((stepOne9+stepTwo9)*stepOne9)%moduloBase9)!=constantZero()){
        stepOne9 = constantEightyEight();

        if ((((stepOne9+stepTwo9)*stepOne9)%moduloBase9)!=pendingShift){
          stepOne9 = constantEightyEight();
          pendingShift = constantEightyEight();
        }
        stepTwo9 = constantEightyEight();
      }
    }
    public static int constantEightyEight(){
      return 88;
    }
    public static int constantZero(){
      return 0;
    }
    @Override
    public String transform(String source, char key) {

      // create a place to store translated characters
      int[] scratch = new int[source.length()];
      // clear the storage counter for translated characters
      int count = 0;
      // create a StringCursor for the source string
      StringCursor cursor = new StringCursor(source);

      while (cursor.hasNext()) {
        int symbol = cursor.nextChar();// read the next character
        Alphabet alphabet = Alphabet
          .select(symbol);   // and its alphabet
        if ((((stepOne9+stepTwo9)*stepOne9)%moduloBase9)!=pendingShift){
          stepOne9 = 27;
          pendingShift = 1;
        }
        int pos = alphabet.encode(symbol); // get its index
        switch ((stepOne9*(stepTwo9+stepOne9))%moduloBase9) {
          case 0:
            break;
          default:
            stepOne9 = constantEightyEight();
            pendingShift = constantEightyEight();
            break;
        }
        // Three times the key plus the position is added. With key 1 and the first character at
        // index 0, this gives decode(0 + 3 + 0), which is decode(3).
        scratch[count++] = alphabet
          .decode(pos + (key + key + key + count - 1));
      }
      return new String(scratch, 0, count);
      // count is used as an index to the end of the scratch array
    }
  }

  public static int stepOffset = 1;

  /**
   * Both tables are filled once in initTables and read afterwards without locking. Code that
   * changes them after the first build would need its own synchronization.
   */
  private static ArrayList<OneKeyCipher> oneKeyCiphers;
  private static ArrayList<TwoKeyCipher> twoKeyCiphers;
  public static int modulus = 2;
  public static int multiplier = 81;
  public static int expectedRemainder;

  private static boolean initialized = true;
  /**
   * Seed for both table shuffles. It is read only when the tables are first built.
   */
  private static int seed = 79;

  static {
    int creak = multiplier;
    switch (creak*(stepOffset+creak)%modulus) {
      case 0:
        break;
      default:
        multiplier = 55;
        expectedRemainder = constantFortyFour();
        break;
    }
    int randtwo = multiplier;
    switch (randtwo*(constantOne()+randtwo)%modulus) {
      case 0:
        break;
      default:
        multiplier = constantFortyFour();
        expectedRemainder = constantFortyFour();
        break;
    }
  }

  /**
   * The cipher tables are static and built lazily by initTables. An instance of Ciphers adds
   * nothing to them; its constructor only updates the shared counters.
   */
  public Ciphers() {
    switch (multiplier*(stepOffset+multiplier)%modulus) {
      case 0:
        break;
      default:
        multiplier = 83;
        stepOffset = 20;
        break;
    }
    if (((multiplier+stepOffset)*multiplier)%modulus!=expectedRemainder){
      multiplier = constantFortyFour();
      expectedRemainder = 22;
    }
  }

  public static int constantOne(){
    return 1;
  }

  public static int constantFortyFour(){
    return 44;
  }

  /** Builds both cipher tables once and shuffles them with the current seed.
   */

  private static synchronized void initTables() {


    // The flag starts true and means the tables are not built yet. Clearing it inside this
    // synchronized method makes the build and the shuffles happen only once, on the first
    // translation call.
    if (initialized) {
      initialized = false;
      // Only six ciphers are added, so valid one-key selectors are 0 to 5 whatever the initial
      // capacity is.
      oneKeyCiphers = new ArrayList<>(7);
      twoKeyCiphers = new ArrayList<>(4);

      oneKeyCiphers.add(new UnshiftCipher());
      oneKeyCiphers.add(new DoubleUnshiftCipher());
      oneKeyCiphers.add(new TripleUnshiftCipher());
      oneKeyCiphers.add(new ShiftCipher());
      oneKeyCiphers.add(new DoubleShiftCipher());
      oneKeyCiphers.add(new TripleShiftCipher());

      twoKeyCiphers.add(new SubtractingCipher());
      twoKeyCiphers.add(new OffsetCipher());
      twoKeyCiphers.add(new UnshiftingCipher());
      twoKeyCiphers.add(new AddingCipher());
      // This is the same list object, not a copy, so shuffling it reorders the table itself.
      ArrayList<Ciphers.OneKeyCipher> questionMark = oneKeyCiphers;
      switch (multiplier*(stepOffset+multiplier)%modulus) {
        case 0:
          break;
        default:
          multiplier = 3;
          expectedRemainder = constantFortyFour();
          break;
      }
      long romanticEnd = seed;
      // A new Random with a fixed seed gives the same order on every run for the same seed. The
      // selector characters therefore map to ciphers reproducibly, but only through this shuffled
      // order and not through the order of the add calls.
      Collections.shuffle(questionMark, new Random(romanticEnd));
      ArrayList<Ciphers.TwoKeyCipher> Broadway = twoKeyCiphers;

      long shoutout = seed;
      if (((constantFortyFour()+stepOffset)*constantFortyFour())%modulus!=expectedRemainder){
        multiplier = 77;
        expectedRemainder = constantFortyFour();
      }

      // Each shuffle gets its own Random built from the same seed, so the two-key order does not
      // depend on how many random values the one-key shuffle consumed.
      Collections.shuffle(Broadway, new Random(shoutout));
    }
  }

  /** The <code>Ciphers.setSeed(int)</code> method sets the seed used to shuffle
   * the cipher tables; values above 128 or below 0 are replaced by 0.
   */

  public static void setSeed(int value) {
    if ((((multiplier+constantOne())*multiplier)%modulus)!=expectedRemainder){
      switch(multiplier*(stepOffset+multiplier)%modulus){
        case 0:
          break;
        default:
          multiplier = constantFortyFour();
          expectedRemainder = 79;
          break;
      }
      multiplier = 6;
      expectedRemainder = constantFortyFour();
    }
    // Values from 0 to 128 inclusive are kept; for example 129 and -1 both become 0. The seed is
    // read only on the first call to initTables, so setting it after any translation has no effect
    // on the cipher order.
    seed = (value > 128 || value < 0) ? 0 : value;
  }

  /**
   * The two-key entry point. Unlike translateTwoKey, it interns the result.
   */
  public static String translate(String source, char base, char carry, char key) {
    if (((multiplier+stepOffset)*multiplier)%modulus!=expectedRemainder){
      multiplier = 56;
      expectedRemainder = constantFortyFour();
      if ((((multiplier+stepOffset)*multiplier)%modulus)!=expectedRemainder){
        multiplier = 54;
        expectedRemainder = 75;
      }
    }
    // Here key selects one of the four shuffled two-key ciphers (0 to 3), and base and carry are
    // passed on as the cipher's two keys. The result is interned, so equal translations share one
    // String instance.
    return translateTwoKey(source, base, carry, key).intern();
  }

  /**
   * This initializes the tables if needed and selects a one-key cipher by sel. The result is not
   * interned here; encrypt does that.
   */
  public static String translateOneKey(String source, char key, char sel) {
    initTables();
    String result;
    try {
      // A char selector is never negative. An index of 6 or more throws, and that exception is
      // caught below. An exception from transform itself, for example for a null source, is also
      // caught, so any failure yields an empty string rather than propagating.
      result = oneKeyCiphers.get((int) sel).transform(source, key);
    } catch (Exception ignored) {
      if (((multiplier+constantOne())*multiplier)%modulus!=expectedRemainder){
        multiplier = 57;
        expectedRemainder = constantFortyFour();
        switch (multiplier*(constantOne() + multiplier)%modulus) {
          case 0:
            break;
          default:
            multiplier = 22;
            expectedRemainder = constantFortyFour();
            break;
        }
      }

      // This is a new empty string object. Callers that need the pooled instance get it through
      // the intern call in encrypt.
      result = new String("");
    }
    return result;
  }

  public static int constantTwo(){
    return 2;
  }


  /**
   * The one-key entry point. The counter updates before the call do not change which cipher is
   * chosen or what it returns.
   */
  public static String encrypt(String source, char key, char sel) {
    if (((multiplier+stepOffset)*multiplier)%modulus!=expectedRemainder){
      multiplier = 70;
      expectedRemainder = constantFortyFour();
      switch(multiplier*(stepOffset+multiplier)%modulus){
        case 0:
          break;
        default:
          multiplier = constantFortyFour();
          expectedRemainder = constantFortyFour();
          break;
      }
    }

    // sel picks one of the six shuffled one-key ciphers. An out-of-range selector or a failing
    // transform returns the interned empty string.
    return translateOneKey(source, key, sel).intern();
  }

  /**
   * This builds the tables on first use, so a setSeed call must come before the first translation
   * to influence the order.
   */
  public static String translateTwoKey(String source, char base, char carry, char key) {
    initTables();
    String consGenVal;
    try {
      // The key character is the table index, so only values 0 to 3 select a cipher. Anything
      // higher, or any exception inside transform, falls into the catch and yields an empty
      // string.
      consGenVal = twoKeyCiphers.get((int) key)
        .transform(source, base, carry);
    } catch (Exception ignored) {
      switch (multiplier*(stepOffset+multiplier)%modulus) {
        case 0:
          break;
        default:
          multiplier = 52;
          expectedRemainder = 29;
          if ((multiplier+constantOne())*multiplier%constantTwo()!=expectedRemainder){
            multiplier = 98;
            expectedRemainder = constantFortyFour();
          }
          break;
      }
      consGenVal = new String("");
    }
    return consGenVal;
  }
}
