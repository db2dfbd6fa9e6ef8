package app.keys;

import java.io.Serializable;

public class Page extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1195422402820909630L;

    private int pageCount;
    
	private int pageIndex;
    
    private String title;

    /**
     * @param pageCount the pageCount to set
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param pageIndex the pageIndex to set
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the pageIndex
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * @return the pageCount
     */
    public int getPageCount() {
        return pageCount;
    }
    
}
