package TalleZo.Gen;

/**
 * Two values kept together, such as a keyword with its filter type or a reference title with its
 * index.
 */
public class Pair<A, B> {

    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
