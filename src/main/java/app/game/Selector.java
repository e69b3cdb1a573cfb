/*
 * Contract for choosing an index from a list and reporting whether choosing is possible.
 */
package app.game;

import java.util.List;

interface Selector {
    int selectIndex(List list);

    boolean isReady();
}
