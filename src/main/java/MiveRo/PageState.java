package MiveRo;

/**
 * The next page to read, and whether rows must be filtered locally.
 */
public class PageState {
	private String nextPage;
	private boolean localFiltering;

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public boolean isLocalFiltering() {
		return localFiltering;
	}

	public void setLocalFiltering(boolean localFiltering) {
		this.localFiltering = localFiltering;
	}
}
