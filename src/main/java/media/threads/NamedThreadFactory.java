/*
 * ThreadFactory whose kind picks one of three library thread factories or makes a plain thread
 * with a fixed name.
 */
package media.threads;

import androidx.media3.common.util.Util;

import com.aliyun.emas.apm.m_2;
import com.meizu.cloud.pushsdk.executor.b;

import java.util.concurrent.ThreadFactory;

import org.apache.tika.concurrent.SimpleThreadPoolExecutor;

public final class NamedThreadFactory implements ThreadFactory {
	public final int kind;
	
	public NamedThreadFactory(int kind) {
		this.kind = kind;
	}
	
	@Override
	public final Thread newThread(Runnable r) {
		switch (kind) {
			case 0:
				return SimpleThreadPoolExecutor.a(r);
			case 1:
				return m_2.h(r);
			case 2:
				return b.b(r);
			default:
				String value = Util.a_3;
				return new Thread(r, "ExoPlayer:AudioTrackReleaseThread");
		}
	}
}
