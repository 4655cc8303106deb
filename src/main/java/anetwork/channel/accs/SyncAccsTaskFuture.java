/*
 * Collects the result of a listener-less ACCS request and hands it to a thread blocked in
 * get(timeout). AccsTask calls setHeader first, then writeData for each chunk, then setHttpCode
 * and onFinish. onFinish copies the buffered body into the Result and opens the latch.
 */
package anetwork.channel.accs;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Result;
import anetwork.channel.statist.StatisticData;

import com.taobao.verify.Verifier;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SyncAccsTaskFuture implements Future<Response> {
	private boolean isCanceled;
	private AccsTask accsTask;
	private boolean isDone;
	/**
	 * Count of 1: the single onFinish call releases every waiting get.
	 */
	private CountDownLatch countDownLatch = new CountDownLatch(1);
	private Result result = new Result();
	/**
	 * Created on the first writeData call only.
	 */
	private java.io.ByteArrayOutputStream bos;
	private StatisticData statisticData;

	public SyncAccsTaskFuture(AccsTask accsTask) {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.accsTask = accsTask;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		accsTask.cancelTask();
		isCanceled = true;
		return true;
	}

	@Override
	public boolean isCancelled() {
		return isCanceled;
	}

	@Override
	public boolean isDone() {
		return isDone;
	}

	@Override
	public Response get() throws InterruptedException, ExecutionException {
		// Only the timed get is supported; it is the one syncSend uses.
		throw new RuntimeException("NOT SUPPORT!");
	}

	@Override
	public Response get(long timeout, TimeUnit unit) 
			throws InterruptedException, ExecutionException, TimeoutException {
		// If onFinish does not arrive within the timeout, a TimeoutException is thrown.
		if (!countDownLatch.await(timeout, unit)) {
			throw new TimeoutException();
		}
		NetworkResponse response = new NetworkResponse(result.httpCode,
				result.out, result.header);
		response.setStatisticData(statisticData);
		return response;
	}
	
	public void setHttpCode(int httpCode) {
		result.httpCode = httpCode;
	}
	
	public void setHeader(Map<String, List<String>> header) {
		result.header = header;
	}
	
	public void writeData(byte[] data, int len) {
		if(bos == null) {
			bos = new ByteArrayOutputStream(1024);
        }
		bos.write(data, 0, len);
	}

	public void onFinish(StatisticData statisticData) {
		this.statisticData = statisticData;
		// With no body chunks, bos stays null and result.out keeps its initial value.
		if(bos != null) {
			result.out =  bos.toByteArray();
		}
		// isDone is set before the latch opens.
		isDone = true;
		countDownLatch.countDown();
	}
}
