// Stand-in for the rewarded ad's reward item (package s4 as the callers name it).
package s4;

public interface RewardItem {
}
