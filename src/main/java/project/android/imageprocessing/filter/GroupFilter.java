package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/**
 * A filter made of other filters: its input goes to the initial filters, and the output of the
 * terminal filter, which has the group as its target, goes to the group's targets.
 */
public class GroupFilter extends BasicFilter {
	private List<BasicFilter> initialFilters = new ArrayList<BasicFilter>();
	private List<BasicFilter> terminalFilters = new ArrayList<BasicFilter>();
	private List<BasicFilter> filters = new ArrayList<BasicFilter>();

	protected void registerInitialFilter(BasicFilter filter) {
		initialFilters.add(filter);
		registerFilter(filter);
	}

	protected void registerFilter(BasicFilter filter) {
		// A filter registered as both initial and terminal is stored once, so destroy() frees it
		// once.
		if (!filters.contains(filter)) {
			filters.add(filter);
		}
	}

	protected void registerTerminalFilter(BasicFilter filter) {
		terminalFilters.add(filter);
		registerFilter(filter);
	}

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		// The source tells the paths apart: output from a terminal filter goes out to the group's
		// targets, and anything else is input. The group takes the terminal filter's size.
		if (terminalFilters.contains(source)) {
			setRenderSize(source.getWidth(), source.getHeight());
			for (GLTextureInputRenderer target : getTargets()) {
				// The group passes itself as the source, so targets size themselves from the
				// group.
				target.newTextureReady(texture, this, newData);
			}
		} else {
			for (BasicFilter initial : initialFilters) {
				// The outer source is passed on unchanged, so the initial filters take its size.
				initial.newTextureReady(texture, source, newData);
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		for (BasicFilter filter : filters) {
			filter.destroy();
		}
	}
}
