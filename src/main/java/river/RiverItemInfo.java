package river;

public class RiverItemInfo {
}
