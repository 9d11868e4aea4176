/*
 * Hosts a video renderer on a TextureView by turning surface and render events into GL messages in
 * one queue, then processing them on the thread that owns EGL. Type 1 binds a SurfaceTexture and
 * creates the EGL window surface, type 0 draws a frame through the Renderer, and types 2 and 3
 * tear EGL down. With the internal thread on, a RenderThread drains the queue itself. With it off,
 * the thread object is never started, and the caller must pump messages through handleGLMessage
 * when Renderer.onGLMessageEnqueue prompts it. The queue, the surface size and the size-changed
 * flag are shared between UI callbacks and whichever thread processes messages.
 */
package com.jaltatia.render.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.render.common.ScaleMode;
import com.jaltatia.render.util.TPByteArrayJNI;
import com.jaltatia.smbcloudsdk.EglHelper;
import com.jaltatia.smbcloudsdk.RenderLogger;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 基于TextureView的视频渲染视图，通过Renderer接口提供渲染逻辑
 * GL消息由内部渲染线程处理，或在不使用内部线程时由外部调用handleGLMessage处理
 * 渲染线程的功能有:
 * 1、创建/销毁EGL窗口表面，记录SurfaceTexture的宽高
 * 2、提供requestRender、stop、stopAndWait等可供调用的接口
 * 3、维护线程安全的GL消息队列
 */
public class TPTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "TPTextureVideoView";

    protected int videoBackgroundColor; // 背景颜色
    protected boolean backgroundColorChanged; // 是否改变背景色
    protected int verticalOffset; // 垂直偏移
    protected float displayRatio; // 显示比例
    protected ScaleMode scaleMode; // 视频的缩放模式
    protected VideoAreaListener videoAreaListener; // 视频区域监听
    protected boolean swap; // 是否交换缓冲区
    private View backgroundView; // 背景画布
    /**
     * Set by the size callback and consumed by the next processed render message, which reports
     * the new size to the renderer once and then clears it.
     */
    private boolean surfaceSizeChanged; // Surface尺寸是否发生了改变
    private int surfaceWidth; // SurfaceTexture的宽度
    private int surfaceHeight; // SurfaceTexture的高度
    private SurfaceHolderCallback surfaceHolderCallback; // 回调
    /**
     * The render thread sets this to null itself when its loop ends, so every reader copies it to
     * a local before use.
     */
    private RenderThread renderThread; // 渲染线程
    private Renderer renderer; // 渲染对象
    private GetSnapshotListener snapshotListener; // 获取截屏的监听
    private boolean useGLThread; // 是否使用内部GL线程
    /**
     * Owned by the view but filled and drained only through RenderThread; it holds GLMessage
     * objects in FIFO order.
     */
    private LinkedBlockingQueue msgQueue; // 消息队列

    public TPTextureVideoView(Context context) {
        this(context, null);
    }

    // 构造函数，初始化参数并注册SurfaceTexture回调
    public TPTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This flag is read on surface availability, on every enqueue and in handleGLMessage, so
        // changing it after the surface appears switches how queued messages are delivered midway.
        this.useGLThread = true;
        this.renderThread = null;
        this.msgQueue = new LinkedBlockingQueue();
        setSurfaceTextureListener(this);

        this.surfaceHolderCallback = null;
        this.videoBackgroundColor = 0; // 背景颜色
        // Starts true so the first frame sees the background color as changed, even though it
        // equals the default 0.
        this.backgroundColorChanged = true; // 初始时标记背景色已改变
        this.backgroundView = null; // 背景画布
        this.scaleMode = ScaleMode.Fill; // 默认填充模式
        this.displayRatio = 0.0f; // 显示比率
        this.verticalOffset = 0; // 垂直偏移
        this.surfaceSizeChanged = false; // Surface尺寸未改变
        this.surfaceWidth = -1; // -1表示尚未获得尺寸
        this.surfaceHeight = -1; // 参考surfaceWidth
        this.swap = false; // 是否交换

        setId(View.generateViewId());
    }

    public void start()
    {

    }

    public void setRenderer(Renderer renderer)
    {
        this.renderer = renderer;
    }

    public void setUseGLThreadInternal(boolean flag)
    {
        this.useGLThread = flag;
    }

    public void setSnapshotFinishListener(SnapshotFinishListener listener)
    {

    }

    public void setSurfaceHolderCallback(SurfaceHolderCallback callback)
    {
        this.surfaceHolderCallback = callback;
    }

    public void setVideoBackgroundColor(int argb)
    {
        // Setting the current color again does nothing; a new color flags the change and asks for
        // a frame, which is dropped if EGL is not yet initialized.
        if (argb != this.videoBackgroundColor) // 和当前色值不等
        {
            this.videoBackgroundColor = argb;
            this.backgroundColorChanged = true; // 标记改变
            requestRender();
        }
    }

    public int getVideoBackgroundColor()
    {
        return this.videoBackgroundColor;
    }

    public int getVerticalOffset()
    {
        return this.verticalOffset;
    }

    public void setScaleMode(ScaleMode mode)
    {
        this.scaleMode = mode; // 设置新的模式
    }

    public void setScaleMode(ScaleMode mode, float ratio, int offset)
    {
        this.scaleMode = mode;
        this.displayRatio = ratio;
        this.verticalOffset = offset;
    }

    public float getDisplayRatio()
    {
        return this.displayRatio;
    }

    public ScaleMode getScaleMode()
    {
        return this.scaleMode;
    }

    public boolean isBackgroundColorChanged()
    {
        return this.backgroundColorChanged;
    }

    public void setIsBackgroundColorChanged(boolean flag)
    {
        this.backgroundColorChanged = flag; // 是否改变背景色
    }

    public void setBackgroundView(View view)
    {
        this.backgroundView = view; // 更改新的背景画布
    }

    public void setOnVideoAreaListener(VideoAreaListener listener)
    {
        this.videoAreaListener = listener; // 视频范围监听
    }

    public void setGetDisplayParamsListener(GetDisplayParamsListener listener)
    {

    }

    public void setGetSnapshotListener(GetSnapshotListener snapshotListener)
    {
        this.snapshotListener = snapshotListener;
    }

    // 通过指定的监听器请求获取截图，未指定监听器时返回false
    public boolean reqGetBitmapOfSnapshot()
    {
        return this.snapshotListener != null ? this.snapshotListener.reqGetBitmapOfSnapshot() : false;
    }

    public void onGetBitmapOfSnapshot(Bitmap bitmap)
    {

    }

    public boolean isInVideoArea(float x, float y)
    {
        if (this.videoAreaListener != null)
        {
            return this.videoAreaListener.isInVideoArea(x, y);
        }

        return false;
    }

    public void setSwap(boolean flag)
    {
        this.swap = flag; // 绘制后是否交换缓冲区
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Blocks the UI thread until the render thread reports finished; with the internal thread
        // off, that needs the stop message to be processed through handleGLMessage, or release()
        // to be called.
        RenderThread thread = this.renderThread;
        if (thread != null)
        {
            thread.stopAndWait();
        }

        super.onDetachedFromWindow();
    }

    public void onGetDisplayParams(float left, float top, float width, float height)
    {
    }

    public void onGetDisplayParams(TPByteArrayJNI params)
    {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        if (this.useGLThread)
        {
            // A new thread is started only if none exists or the old one was interrupted; the
            // surface still reaches it through the type 1 message below.
            startRenderThread();
        } else
        {
            // Without the internal thread, renderer must already be set; if it reports the view
            // unavailable and no thread exists yet, nothing is queued and no callback fires.
            boolean isAvailable = this.renderer.onViewAvailable(); // 渲染视图是否可用
            RenderLogger.info(TAG, "onSurfaceTextureAvailable: " + isAvailable);
            if (this.renderThread == null)
            {
                if (!isAvailable)
                {
                    return;
                }

                // This thread is never started; its messages are processed by handleGLMessage.
                this.renderThread = new RenderThread(surface);
            }
        }

        // Type 1 carries the surface and its size to the processing thread and is accepted even
        // before EGL is initialized, unlike render requests.
        GLMessage gLMessage = new GLMessage(1);
        gLMessage.surfaceWidth = width;
        gLMessage.surfaceHeight = height;
        gLMessage.surfaceTexture = surface;
        this.renderThread.enqueueMessage(gLMessage);
        if (this.surfaceHolderCallback != null)
        {
            this.surfaceHolderCallback.surfaceCreated();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        if (this.surfaceHolderCallback != null)
        {
            this.surfaceHolderCallback.surfaceDestroyed();
        }

        // Returning true lets the TextureView release the SurfaceTexture itself; the render thread
        // is not stopped here.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.surfaceSizeChanged = true;
        // A render is requested only when nothing is pending, so repeated resizes do not pile up
        // frames; the flag is picked up by the next render message, whether already queued or
        // produced later.
        if (msgQueue.isEmpty())
        {
            requestRender();
        }

        if (this.surfaceHolderCallback != null)
        {
            this.surfaceHolderCallback.surfaceChanged();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
    }

    public void queueEvent(Runnable r)
    {
        // Runnables run on the processing thread just before the next frame is drawn, and only
        // once EGL is initialized; with no thread they are dropped.
        RenderThread thread = this.renderThread;
        if (thread != null)
        {
            thread.addPendingRunnable(r);
        }
    }

    // 标记渲染线程已结束
    public void release()
    {
        // Only sets the finished flag and wakes stopAndWait waiters; it neither ends the loop nor
        // destroys EGL.
        RenderThread thread = this.renderThread;
        if (thread != null)
        {
            thread.signalFinished();
        }
    }

    public void release(ViewGroup parent)
    {
        if (this.backgroundView != null)
        {
            // Shows the background view again before dropping the reference, undoing what
            // startDisplay hides.
            this.backgroundView.setVisibility(VISIBLE);
            this.backgroundView = null;
        }

        // The view is removed only when parent is its current parent, so passing another or stale
        // group does nothing.
        if (parent != null && parent == getParent())
        {
            parent.removeView(this);
        }
    }

    @Override
    public void finalize() throws Throwable
    {
        try
        {
            // Posts a stop message if a thread still exists when the view is finalized.
            this.stop();
        } finally
        {
            super.finalize();
        }
    }

    public boolean stop()
    {
        RenderThread thread = this.renderThread;
        if (thread != null)
        {
            // Returns false right after posting type 3, because the stop happens asynchronously;
            // it returns true only when no thread is left, for example after run has cleared the
            // reference.
            thread.postMessage(3);
        } else // 当渲染线程为null时，代表已经停止完成
        {
            return true;
        }

        return false;
    }

    public void requestRender()
    {
        RenderThread thread = this.renderThread;
        if (thread != null)
        {
            thread.postMessage(0); // 请求渲染一帧
        }
    }

    private void startRenderThread()
    {
        RenderThread thread = this.renderThread;
        // run's finally nulls renderThread, so after a stop the next available surface starts a
        // new thread.
        if (thread == null || thread.isInterrupted()) // 线程不存在或已中断时才启动
        {
            this.renderThread = new RenderThread(getSurfaceTexture());
            this.renderThread.start();
        }
    }

    public int handleGLMessage()
    {
        // Processes at most one message per call and returns its type, or -1 when the internal
        // thread owns the queue, when there is no thread or when the queue is empty. For example,
        // a call that processes a type 1 message creating the surface returns 1 and queues a
        // render message for the next call.
        if (this.useGLThread)
        {
            return -1;
        } else if (this.renderThread == null) {
            return -1;
        } else {
            return this.renderThread.processNextMessage(); // 处理消息
        }
    }

    public boolean isIdle()
    {
        // True when no message of any type is waiting; a message being processed has already left
        // the queue.
        return this.msgQueue.size() == 0;
    }

    public void startDisplay()
    {

        if (this.backgroundView != null) // 开始显示后隐藏背景画布并清空引用
        {
            // Hiding is posted to the UI thread, and the reference is checked again there because
            // release(ViewGroup) may have cleared it first.
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (TPTextureVideoView.this.backgroundView != null) {
                        TPTextureVideoView.this.backgroundView.setVisibility(GONE);
                        TPTextureVideoView.this.backgroundView = null;
                    }

                }
            });
        }

    }

    // 获取显示参数的监听
    public interface GetDisplayParamsListener {
    }

    // 截图完成的监听
    public interface SnapshotFinishListener {
    }

    // 判断坐标是否位于视频区域的接口
    public interface VideoAreaListener {
        boolean isInVideoArea(float x, float y);
    }

    // 请求截图的回调接口
    public interface GetSnapshotListener {
        boolean reqGetBitmapOfSnapshot();
    }

    // Surface生命周期的回调接口
    public interface SurfaceHolderCallback {
        void surfaceCreated();

        void surfaceChanged();

        void surfaceDestroyed();
    }

    // 渲染线程的回调接口
    public interface Renderer {
        void onSurfaceCreated();

        // 判断视图是否可用
        boolean onViewAvailable();

        void onSurfaceChanged(int width, int height);

        // GL消息加入
        void onGLMessageEnqueue();

        // 绘制一帧，返回是否需要继续渲染
        boolean onDrawFrame();
    }

    public static class GLMessage {
        public int stateCode; // 这个值实际上是根据type来映射的
        public int type;    // 消息类型
        public Object surfaceTexture;
        public int surfaceWidth;
        public int surfaceHeight;

        public GLMessage(int type) {
            this.type = type;
            this.stateCode = mapMessageType(type);
        }

        // 类型0-3分别映射为1-4，其他类型映射为0
        public static int mapMessageType(int type) {
            // For example, a stop message of type 3 gets state code 4, and type 7 gets 0.
            switch (type) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                default:
                    return 0;
            }
        }
    }

    /**
     * An inner, not static, class, so it reads and writes the view's queue, size fields, renderer
     * and swap flag directly. run loops over processNextMessage on this thread, while
     * handleGLMessage calls the same method from outside without starting the thread.
     */
    public class RenderThread extends Thread {
        // 为渲染中存储的SurfaceTexture
        private SurfaceTexture surfaceTexture;
        /**
         * Created on the first usable surface and destroyed by a stop message; while it is null,
         * render messages do nothing.
         */
        private EglHelper glRenderer;

        @SuppressWarnings("FieldCanBeLocal")
        private final String logTag;

        /**
         * Gates render requests in enqueueMessage; set when EGL is first initialized, and cleared
         * when a stop message is enqueued so that later renders are dropped.
         */
        private boolean glInitialized;
        /**
         * Read in stopAndWait's loop; set by signalFinished and by run's finally, and reset when a
         * surface is created.
         */
        private volatile boolean finished;
        private final Object lock;  //同步锁对象
        /**
         * Guarded by its own monitor rather than lock, because other threads add to it while the
         * processing thread drains it.
         */
        private ArrayList pendingRunnables;  //稍后运行对象集合

        // 渲染线程的构造函数
        public RenderThread(SurfaceTexture surface) {
            this.logTag = "TPTextureVideoView";
            this.glInitialized = false;
            this.finished = false;
            this.lock = new Object();
            this.pendingRunnables = new ArrayList();
            this.surfaceTexture = surface;
        }

        // 指定渲染的媒介，一个是SurfaceTexture，另一个是记录该媒介对应的几何信息
        private void setSurfaceAndSize(SurfaceTexture surface, int width, int height) {
            // Runs on the processing thread but writes the view's size fields, which the UI size
            // callback also writes.
            this.surfaceTexture = surface;
            TPTextureVideoView.this.surfaceWidth = width;
            TPTextureVideoView.this.surfaceHeight = height;
        }

        // 加入中止信号并等待停止该线程
        public void stopAndWait() {
            // If EGL is initialized, posting type 2 clears the queue, so the stop is processed
            // next instead of after queued frames.
            this.postMessage(2);
            synchronized (this.lock) {
                while (!this.finished) {
                    try {
                        this.lock.wait(); // 等待渲染线程结束
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }

        }

        // 标记结束并唤醒等待的线程
        public void signalFinished() {
            synchronized (this.lock) {
                this.finished = true; // 标记当前的渲染线程已经结束
                this.lock.notifyAll(); // 唤醒等待的线程
            }
        }

        // 在垃圾回收的时候调用，直接调用父类的finalize()
        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public void run() {
            try {
                while (true) {

                    // Thread.interrupted clears the flag, so an interrupt ends the loop once and
                    // goes straight to the finally block.
                    if (Thread.interrupted()) { // 检查当前线程是否处于中断了状态，如果处于则结束
                        break;
                    }

                    int operation = this.processNextMessage(); // 处理消息
                    if (operation != -1) { // 处理了一条消息
                        // A processed stop leaves the loop through the catch and finally, which
                        // mark the thread finished and drop the view's reference.
                        if (operation == 2 || operation == 3) { // 如果接收到结束或者停止消息
                            // 线程中断后停止
                            throw new InterruptedException();
                        }

                        // The 1 ms pause between messages throttles a renderer that keeps
                        // returning true from onDrawFrame and so reposts frames without end.
                        java.lang.Thread.sleep(1L); // 线程睡眠1毫秒
                        continue;
                    }
                    // Emptiness is checked and waited on under lock, and enqueueMessage notifies
                    // under the same lock, so a message added after the check still wakes this
                    // wait.
                    synchronized (this.lock) { // 同步监视器
                        while (msgQueue.isEmpty()) { // 队列为空时等待新消息
                            this.lock.wait();
                        }
                    }
                }
            } catch (InterruptedException e) {// 接收到了当前线程被中断的消息之后执行的逻辑
                RenderLogger.error(this.logTag, "Interrupted!");
            } finally {
                // Runs however the loop ends, so stopAndWait callers are released even after an
                // interrupt or an exception thrown by the renderer.
                synchronized (this.lock) {
                    this.finished = true; // 定义当前的线程已经结束任务了（无论什么原因）
                    renderThread = null; // 清除外部对渲染线程的引用
                    this.lock.notifyAll(); // 唤醒等待线程结束的调用者
                }
            }

        }

        // 发送指定类型的消息
        public void postMessage(int type) { // 0~3之间的消息类型
            GLMessage message = new GLMessage(type);
            this.enqueueMessage(message);
        }

        // 处理队列中的下一条消息，返回消息类型，队列为空时返回-1
        public int processNextMessage() {
            if (msgQueue.isEmpty()) // 队列为空
            {
                return -1;
            }

            GLMessage msg;

            try {
                // remove throws on an empty queue instead of returning null, which is caught
                // below.
                msg = (GLMessage) msgQueue.remove(); // 消息出队
            } catch (NoSuchElementException e) {
                return -1; // 队列可能已被其他线程清空
            }

            boolean needRender = false;
            switch (msg.type) {
                case 0:
                    // Frames are drawn only after EGL exists; a render message reaching here
                    // earlier is consumed and ignored.
                    if (this.glRenderer != null && this.glInitialized) {
                        this.glRenderer.makeCurrent(); // 绑定当前EGL上下文
                        // A resize recorded since the last frame is passed on before drawing,
                        // using the size fields written by the UI callback.
                        if (TPTextureVideoView.this.surfaceSizeChanged) {
                            if (renderer != null) {
                                renderer.onSurfaceChanged(surfaceWidth, surfaceHeight); // 调用回调对象的屏幕尺寸改变
                            }

                            TPTextureVideoView.this.surfaceSizeChanged = false;
                        }

                        while (true) { // 执行所有待运行的任务
                            Runnable pendingRunnable;
                            // Each runnable is taken out under the list's lock but run outside it,
                            // so other threads can keep adding while it runs; runnables added
                            // meanwhile also run in this pass.
                            synchronized (this.pendingRunnables) {
                                if (this.pendingRunnables.isEmpty()) {
                                    break;
                                }
                                pendingRunnable = (Runnable) this.pendingRunnables.remove(0); // 获取当前异步任务对象，同时删除管理集的任务对象
                            }
                            pendingRunnable.run(); //执行延迟任务
                        }

                        if (renderer != null) {
                            needRender = renderer.onDrawFrame(); // 绘制一帧，返回是否需要继续渲染
                        }

                        // With swap false, the frame is drawn but nothing is swapped here.
                        if (this.glRenderer != null && swap) {
                            this.glRenderer.swapBuffers(); // 交换缓冲区
                        }
                    }
                    break;
                case 1:
                    // The message's size replaces the view's size fields even when the surface is
                    // null.
                    this.setSurfaceAndSize((SurfaceTexture) msg.surfaceTexture, msg.surfaceWidth, msg.surfaceHeight);
                    if (this.surfaceTexture != null) { // Surface可用时初始化EGL并创建窗口表面
                        // EGL is initialized once per thread lifetime; later surfaces reuse it and
                        // only get a new window surface.
                        if (this.glRenderer == null) {
                            this.glRenderer = new EglHelper();
                            this.glRenderer.initialize(); // 初始化操作
                            this.glInitialized = true; // 标记EGL已初始化
                        }

                        this.glRenderer.createWindowSurface(this.surfaceTexture); // 创建窗口表面
                        if (renderer != null) {
                            renderer.onSurfaceCreated();
                            renderer.onSurfaceChanged(surfaceWidth, surfaceHeight); // 通知当前窗口的大小
                        }

                        // Clearing finished makes a later stopAndWait wait for this surface's stop
                        // rather than return at once.
                        this.finished = false; // 重置结束标记
                        needRender = true; // 创建后渲染一帧
                    } else if (this.glRenderer != null) { // Surface不可用时销毁窗口表面
                        this.glRenderer.destroySurface();
                    }
                    break;
                case 2:
                case 3: // 当接收到结束消息之后，重置渲染源并销毁EGL环境
                    // Sizes go back to -1, the same unknown value used before the first surface.
                    this.setSurfaceAndSize((SurfaceTexture) null, -1, -1);
                    if (this.glRenderer != null) {
                        this.glRenderer.destroy(); // 销毁EGL环境
                        this.glRenderer = null;
                    }

                    // With the internal thread, run's finally marks the end instead; here no loop
                    // exists, so processing the stop is the end.
                    if (!TPTextureVideoView.this.useGLThread) {
                        this.signalFinished(); // 不使用内部线程时直接标记结束
                    }
            }

            // Reposting type 0 drives continuous rendering: a renderer returning true from
            // onDrawFrame gets another frame queued, while false leaves further frames to
            // requestRender; a created surface also queues its first frame this way.
            if (needRender) {
                this.postMessage(0); // 请求渲染下一帧
            }

            // The type, not the state code, is returned, so run can spot stop messages.
            return msg.type;
        }

        public void addPendingRunnable(Runnable runnable) {
            if (runnable == null) { // 判断当前的Runnable对象是否为null
                throw new IllegalArgumentException("Runnable must not be null");
            } else {
                synchronized (this.pendingRunnables) { // 添加进ArrayList集合中
                    this.pendingRunnables.add(runnable);
                }
            }
        }

        public void enqueueMessage(GLMessage msg) { // 入队
            // For example, a requestRender made before the first surface message is processed is
            // dropped, but surface and stop messages always pass, and case 1 then queues the first
            // frame itself.
            if (this.glInitialized || msg.type != 0) { // 未初始化时丢弃渲染消息
                int state = msg.type;
                // A stop clears everything still queued and closes the gate, so frames posted
                // after it are dropped and the stop runs next; a stop sent while uninitialized is
                // simply appended.
                if ((state == 2 || state == 3) && this.glInitialized) { // 接收到停止消息时清空队列
                    this.glInitialized = false;
                    msgQueue.clear();
                }

                try {
                    msgQueue.add(msg); // 信息入队
                } catch (Exception e) { // 入队失败时清空队列后重新入队
                    // On a failed add, the queue is cleared and the message is added again, which
                    // drops every pending message.
                    RenderLogger.error(this.logTag, "GLMessageQueue full!");
                    msgQueue.clear();
                    msgQueue.add(msg);
                }

                // 使用内部GL线程时唤醒该线程
                if (TPTextureVideoView.this.useGLThread) {
                    // The internal thread is woken under lock to pair with run's wait.
                    synchronized (this.lock) {
                        this.lock.notifyAll();
                    }
                } else { // 通知渲染器有新消息
                    // Without the internal thread, the renderer is told so it can arrange a
                    // handleGLMessage call, so renderer must be set here.
                    renderer.onGLMessageEnqueue();
                }

            }
        }
    }
}
