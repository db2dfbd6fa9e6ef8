/*
 * Walks an array from index 0 upward and serves as both the Iterable and its own Iterator, so
 * iterator() returns this same object and never resets position. A second for-each over one
 * instance sees only what the first left unread. Around each step the methods test and rewrite
 * static counters that all instances share, and remove() always throws.
 */
package app.keys;

import java.util.Iterator;

public class ArrayIterator<A> implements Iterable<A>, Iterator<A>
{

  private A[] items ;
  private int position ;

  /**
   * Expects a non-null array, since hasNext() reads items.length and a null argument fails there;
   * the caller's array is kept by reference.
   */
  public ArrayIterator(A[] items) {
      // With the starting values, (34 + 1) * 34 % 2 = 0, which equals stateFlag's default 0, so
      // the first construction skips this branch.
      if ((stateValue+stepOne)*stateValue%constantTwo()!=stateFlag){
          stateValue=constantSixtyEight();
          stateFlag=82;
      }
      this.items = null ;
      position = 0 ;
      if ((stateValue+constantOne())*stateValue%modulusA!=constantZero()){
          stateValue=constantSixtyEight();
          modulusA=32;
      }
      this.items = items ;
    }

  public static int constantTwo(){
      return 2;
  }

  public static int constantSixtyEight(){
      return 68;
  }

  public static int constantZero(){
      return 0;
  }

  public static int constantOne(){
      return 1;
  }

  public boolean hasNext() {
    boolean z ;

    // An empty array makes this false on the first call; only next() moves position, so repeated
    // calls give the same answer.
    if ( position < items.length ) {
        switch (stateValue*(stepOne+stateValue)%modulusA){
            case 0:
                break;
            default:
                stateValue=constantSixtyEight();
                stateFlag=constantSixtyEight();
                break;
        }
        z = true ;
        if ((stateValue+stepOne)*stateValue%modulusA!=stateFlag){
            stateValue=41;
            stateFlag=constantSixtyEight();
        }
    } else {
        z = false ;
    }

    return z ;
  }

  // shared counters that only feed the self-checks; they do not affect iteration
  public static int stateValue = 34;
  public static int stateFlag;
            public static int stepOne = 1;



  public Iterator<A> iterator() {

            switch (stateValue*(stepOne+stateValue)%constantTwo()){
                case 0:
                    break;
                default:
                    switch ((stateValue*(constantOne()+stateValue))%modulusA){
                        case 0:
                            break;
                        default:
                    stateValue=constantSixtyEight();
                    stateFlag=constantSixtyEight();
                        break;
                    }
                    stateValue=75;
                    stateFlag=constantSixtyEight();
                break;
            }



    return this;
  }
            public static int modulusA = 2;

  public A next() {



      int i=position;
      // Position moves before the element is read, so calling next() past the end throws
      // ArrayIndexOutOfBoundsException with position already one beyond.
      position++;

      A[] a=items;

      switch(stateValue*(constantOne()+stateValue)%constantTwo()){
          case 0:
              break;
          default:
          stateValue=13;
          stateFlag=constantSixtyEight();
          break;
      }
      // For items {x, y}, the calls return x and then y and leave position at 2, after which
      // hasNext() returns false.
      A element=a[i];
      switch(stateValue*(stepOne+stateValue)%constantTwo()){
          case 0:
              break;
          default:
          stateValue=constantSixtyEight();
          stateFlag=constantSixtyEight();
          break;
      }

    return  element;
  }


  public void remove() {



              if ((stateValue+stepOne)*stateValue%modulusA!=constantZero()){
                  stateValue=constantSixtyEight();
                  if ((stateValue+stepOne)*stateValue%modulusA!=stateFlag){
                      stateValue=96;
                      stateFlag=89;
                  }
                  stateFlag=80;
              }

    throw new UnsupportedOperationException() ;
  }

}
