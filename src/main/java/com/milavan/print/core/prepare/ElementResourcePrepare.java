/*
 * Gathers the resource-preparation futures for every element on a document's pages and reports
 * progress as download events. Injected services are indexed by the element class each one
 * supports. prepareElementResource walks every element, asks the matching service for a future,
 * groups the futures by element class and hooks a done event onto each future. prepare handles a
 * single element the same way, without events.
 */
package com.milavan.print.core.prepare;

import com.milavan.print.core.compat.ObservableFuture;
import com.milavan.print.core.event.bean.DownloadEvent;
import com.milavan.print.core.event.enums.DownloadState;
import com.milavan.print.core.event.service.EventCenterService;
import com.milavan.print.core.helper.ContextHolder;
import com.milavan.print.core.message.PropertyConstant;
import com.milavan.print.core.message.bean.TaskMessage;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Page;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import app.util.CacheUtils;

@Named
@Singleton
public class ElementResourcePrepare {

	/**
	 * Collectors.toMap throws IllegalStateException if two services report the same support()
	 * class, so each element class can have at most one service.
	 */
	@Inject
	public ElementResourcePrepare(Set<SinglePrepareElementService> services) {
		functions = services.stream()
			.collect(Collectors.toMap(SinglePrepareElementService::support, Function.identity()));
	}

	final Map<Class<? extends Element>, PrepareElementService> functions;

	public Map<Class<? extends Element>, List<ObservableFuture<?>>> prepareElementResource(TaskMessage.Document document, List<Page> pages) {
		// The event center is shared through the context holder: the first caller creates it and
		// later calls reuse that same instance.
		EventCenterService eventCenterService = ContextHolder
			.context()
			.computeIfAbsent(PropertyConstant.EVENT_CENTER, EventCenterService::new);
		// One initial event is published per call, before any future is requested.
		eventCenterService.publish(new DownloadEvent(document, DownloadState.initial));
		Map<Class<? extends Element>, List<ObservableFuture<?>>> preparedResource = new HashMap<>(16);
		for (Page page : pages) {
			// collect the prepare futures of every element, grouped by element class
			page.everyone(element -> {
				// Lookup is by exact runtime class, so a subclass of a supported element gets no
				// service unless it is registered itself. Elements with no service are skipped.
				PrepareElementService service = functions.get(element.getClass());
				if (service != null) {
					CacheUtils.computeIfAbsent(preparedResource, element.getClass(),
						key -> new LinkedList<ObservableFuture<?>>()).add(service.prepare(element));
				}
			});
		}
		// Observers are attached only after all pages have been walked. Each future's callback
		// publishes its own done event, so a document with three futures yields one initial event
		// and up to three done events.
		preparedResource.values().forEach(item ->
			item.forEach(done -> done.startObserve(
				result -> eventCenterService.publish(new DownloadEvent(document, DownloadState.done)))));
		return preparedResource;
	}

	public ObservableFuture<?> prepare(Element element) {
		Class<Element> key = (Class<Element>) element.getClass();
		PrepareElementService service = functions.get(key);
		if (service != null) {
			return service.prepare(element);
		}
		// Null, rather than a future, means no service supports this element's class, so callers
		// must check for it.
		return null;
	}
}
