/*
 * Layout entry whose payload is a string (type 0), one LayoutNode (type 1) or a list of
 * LayoutNodes (any other type). measure, nodes and render each switch on type in the same three
 * ways. measure passes 99 to ScreenDescriber.describe, while render for a single node passes the
 * id it looks up in the map.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TextNode extends LayoutEntry {
  public final int type;
  public final Object payload;

  /**
   * The text form always has indent 0 and type 0. A null text throws NullPointerException, after
   * the superclass constructor has run.
   */
  public TextNode(String text, boolean z) {
    super(0, z);
    type = 0;
    text.getClass();
    this.payload = text;
  }

  public TextNode(int indent, boolean isLast, Object payload, int type) {
    super(indent, isLast);
    this.type = type;
    this.payload = payload;
  }

  @Override
  public final int measure(int depth, boolean z) {
    switch (type) {
      case 0 -> {
        // The text length plus one, so "abc" measures 4.
        return ((String) payload).length() + 1;
      }
      case 1 -> {
        int indent = super.indent;
        LayoutNode el = (LayoutNode) payload;

        String description = ScreenDescriber.describe(el, 99, z, false, depth);

        return description.length() + indent + 1;
      }
      default -> {
        int indent = super.indent;
        ArrayList<LayoutNode> children = (ArrayList<LayoutNode>) payload;

        int sum = 0;

        for (LayoutNode el : children) {
          String description = ScreenDescriber.describe(el, 99, z, false, depth);

          // Each child adds its description length plus 3, the width of the three-space separator
          // render joins with. The indent is added once. For example, indent 2 and descriptions of
          // lengths 5 and 7 give 2 + 8 + 10 = 20.
          sum += description.length() + 3;
        }

        return indent + sum;
      }
    }
  }

  @Override
  public final List nodes() {
    switch (type) {
      case 0:
        // A text entry contributes no nodes.
        return EmptyList.INSTANCE;
      case 1:
        return ListFactory.of((LayoutNode) payload);
      default:
        // The payload list itself is returned, so changes to it change this entry.
        return (ArrayList<LayoutNode>) payload;
    }
  }

  @Override
  public final String render(int depth, RenderContext context, HashMap map, boolean z) {
    switch (type) {
      case 0 -> {
        return (String) payload;
      }
      case 1 -> {
        int indent = super.indent;
        // The indent is halved with integer division, so indent 5 gives a prefix built from 2.
        String render = StringUtils.repeat(indent / 2, " ");
        LayoutNode el = (LayoutNode) payload;
        Object id = map.get(el);
        // A node with no entry in map throws NullPointerException here, so every single node must
        // be put in map before rendering.
        id.getClass();

        String description = ScreenDescriber.describe(el, ((Number) id).intValue(), z, false, depth);

        return Failures.concat(render, description);
      }
      default -> {
        int indent = super.indent;
        String render = StringUtils.repeat(indent / 2, " ");

        ArrayList<LayoutNode> children = (ArrayList<LayoutNode>) payload;

        NodeRenderer f = new NodeRenderer(depth, context, map, z);

        // The children are joined with three spaces. join receives a NodeRenderer that carries the
        // same depth, context, map and flag.
        String joined = CollectionUtils.join(children, "   ", null, null, f, 30);

        return Failures.concat(render, joined);
      }

    }
  }
}
