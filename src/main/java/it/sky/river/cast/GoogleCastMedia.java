/*
 * A mutable holder for one item sent to a cast session: content id, stream URL, images, title,
 * description, a cctoken, duration, HD and linear flags, start position, SD channel, parental
 * control, provider, background and a trailer flag. It has plain getters and setters only.
 */
package it.sky.river.cast;

public class GoogleCastMedia {

  private String mDescription;
  private String mUrl;
  private String mTitle;
  private String contentID;
  private String SDChannel;
  private String mCCtoken;
  private long mDuration;
  private boolean mIsHD;
  private boolean isLinear;
  private String imageUrl;
  private String bigImageUrl;
  private String fullBackground;
  private int startPosition;
  private String parentalControl;
  private boolean isTrailer;
  private String provider;

  /**
   * Leaves every string null, mDuration and startPosition at 0, and the three flags false. Callers
   * must fill the fields through the setters.
   */
  public GoogleCastMedia() {
  }

  /**
   * Routes all sixteen arguments through their setters. The Url and Title parameters end up in
   * mUrl and mTitle, and bigImageUrl goes through setBigImageUrL.
   */
  public GoogleCastMedia( String contentId, String Url, String imageUrl, String bigImageUrl, String Title,
      String description, String cctoken, long duration, boolean isHD, boolean isLinear, int startPosition,
      String sdChannel, String parentalControl, String provider, String fullBackground, boolean isTrailer ) {

    setContentID( contentId );
    setUrl( Url );
    setImageUrl( imageUrl );
    setBigImageUrL( bigImageUrl );
    setTitle( Title );
    setCCtoken( cctoken );
    setDescription( description );
    setDuration( duration );
    setIsHD( isHD );
    setLinear( isLinear );
    setStartPosition( startPosition );
    setSDChannel( sdChannel );
    setParentalControl( parentalControl );
    setProvider( provider );
    setFullBackground( fullBackground );
    setTrailer( isTrailer );

  }

  public String getBigImageUrl() {
    return bigImageUrl;
  }

  public String getCCtoken() {
    return mCCtoken;
  }

  public String getContentID() {
    return contentID;
  }

  public String getDescription() {
    return mDescription;
  }

  public long getDuration() {
    return mDuration;
  }

  public String getFullBackground() {
    return fullBackground;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  /**
   * The HD flag is read through getIsHD, while the linear and trailer flags use is-prefixed
   * getters.
   */
  public boolean getIsHD() {
    return mIsHD;
  }

  public String getParentalControl() {
    return parentalControl;
  }

  public String getProvider() {
    return provider;
  }

  public String getSDChannel() {
    return SDChannel;
  }

  public int getStartPosition() {
    return startPosition;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getUrl() {
    return mUrl;
  }

  public boolean isLinear() {
    return isLinear;
  }

  public boolean isTrailer() {
    return isTrailer;
  }

  /**
   * Writes the same bigImageUrl field as setBigImageUrl below. The two differ only in the case of
   * the final letter, so either one updates the value that getBigImageUrl returns.
   */
  public void setBigImageUrL( String mBigImageUrL ) {
    this.bigImageUrl = mBigImageUrL;
  }

  public void setBigImageUrl( String bigImageUrl ) {
    this.bigImageUrl = bigImageUrl;
  }

  public void setCCtoken( String mCCtoken ) {
    this.mCCtoken = mCCtoken;
  }

  public void setContentID( String contentID ) {
    this.contentID = contentID;
  }

  public void setDescription( String mDescription ) {
    this.mDescription = mDescription;
  }

  public void setDuration( long mDuration ) {
    this.mDuration = mDuration;
  }

  public void setFullBackground( String fullBackground ) {
    this.fullBackground = fullBackground;
  }

  public void setImageUrl( String imageUrl ) {
    this.imageUrl = imageUrl;
  }

  public void setIsHD( boolean mIsHD ) {
    this.mIsHD = mIsHD;
  }

  /**
   * Assigns the field directly, without this, because the parameter name linear does not shadow
   * isLinear. The same holds for setTrailer.
   */
  public void setLinear( boolean linear ) {
    isLinear = linear;
  }

  public void setParentalControl( String parentalControl ) {
    this.parentalControl = parentalControl;
  }

  public void setProvider( String provider ) {
    this.provider = provider;
  }

  public void setSDChannel( String SDChannel ) {
    this.SDChannel = SDChannel;
  }

  public void setStartPosition( int startPosition ) {
    this.startPosition = startPosition;
  }

  public void setTitle( String mTitle ) {
    this.mTitle = mTitle;
  }

  public void setTrailer( boolean trailer ) {
    isTrailer = trailer;
  }

  public void setUrl( String mUrl ) {
    this.mUrl = mUrl;
  }

}
