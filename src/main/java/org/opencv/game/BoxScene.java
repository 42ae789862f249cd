/*
 * Renders a 3D scene of tappable boxes with libGDX and reports taps to a Listener. create only
 * queues models and sounds on an AssetManager; render polls it each frame, and once loadModels has
 * pulled the assets out, resetBoxes can place six closed boxes with looping animations. openBoxAt
 * casts a ray from the tap, swaps the hit box for an open-box instance at the same list index,
 * plays the open sound and records the index, so later taps on it report onOpenedBoxTapped
 * instead. moveInstancesToPending and resetBoxes park and restore the current boxes.
 */
package org.opencv.game;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class BoxScene implements ApplicationListener {

    private Environment environment;
    private PerspectiveCamera camera;
    /**
     * Boxes parked by moveInstancesToPending; when this is non-empty, spawnBoxes restores these
     * instead of building new ones.
     */
    public Array<ModelInstance> pendingInstances;
    /**
     * The only list that is drawn; positions in it are the box indices used by openedBoxes and the
     * Listener.
     */
    public Array<ModelInstance> instances;
    private ModelBatch modelBatch;
    private AssetManager assetManager;
    private Model closedBoxModel;
    private Model openBoxModel;
    /**
     * One looping controller per initially spawned box; each stays null until spawnBoxes builds
     * it, and render skips nulls.
     */
    private AnimationController boxAnimation1;
    private AnimationController boxAnimation2;
    private AnimationController boxAnimation3;
    private AnimationController boxAnimation4;
    private AnimationController boxAnimation5;
    private AnimationController boxAnimation6;
    /**
     * Drives only the most recently opened box; opening another box replaces it.
     */
    private AnimationController openAnimation;
    /**
     * True from create until loadModels runs; it gates asset polling in render.
     */
    private boolean loading;
    private Sound successSound;
    private Sound openSound;
    private Context context;
    private Listener listener;
    /**
     * Indices into instances of boxes already opened; only clearOpenedBoxes empties it.
     */
    private ArrayList<Integer> openedBoxes;

    public BoxScene(Context context) {
        this.context = context;
    }

    /**
     * The camera sits at z=10 looking at the origin with near 1 and far 300, so the boxes, placed
     * between z=-12 and z=0, are 10 to 22 units in front along z and inside the frustum. Asset
     * loads are only queued here; nothing is usable until render finishes them.
     */
    @Override
    public void create() {
        // 初始化模型渲染器
        modelBatch = new ModelBatch();
        pendingInstances = new Array<>();
        instances = new Array<>();
        openedBoxes = new ArrayList<>();

        // 配置光照环境
        environment = new Environment();

        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, new Color(Color.WHITE)));
        environment.add(new DirectionalLight().set(new Color(Color.WHITE), 0.0f, 0.0f, -1.0f));
        // 初始化摄像机
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(0f, 0f, 10f);
        camera.lookAt(0, 0, 0);
        camera.near = 1f;
        camera.far = 300f;
        // 加载模型
        assetManager = new AssetManager();
        assetManager.load("baoxiangdongzuoone.g3db", Model.class);

        assetManager.load("baoxiangdongzuotwo.g3db", Model.class);

        // 加载音效
        assetManager.load("vic_open_box_sound.mp3", Sound.class);
        assetManager.load("vic_umbrella_success.mp3", Sound.class);
        loading = true;
    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Each frame finishes async loading if it is pending, advances every existing animation by the
     * frame delta, then clears and draws instances. The viewport is reset to the full surface each
     * frame, while the camera keeps the size it had in create because resize is empty.
     */
    @Override
    public void render() {
        // AssetManager.update loads a slice and returns true once every queued asset is done;
        // loadModels then clears loading, so it runs once.
        if (loading && assetManager.update()) {
            //如果还在加载且加载完成
            //取出加载好的模型和音效
            loadModels();
        }

        camera.update();

        if (boxAnimation1 != null) {
            boxAnimation1.update(Gdx.graphics.getDeltaTime());
        }
        if (boxAnimation2 != null) {
            boxAnimation2.update(Gdx.graphics.getDeltaTime());
        }
        if (boxAnimation3 != null) {
            boxAnimation3.update(Gdx.graphics.getDeltaTime());
        }
        if (boxAnimation4 != null) {
            boxAnimation4.update(Gdx.graphics.getDeltaTime());
        }
        if (boxAnimation5 != null) {
            boxAnimation5.update(Gdx.graphics.getDeltaTime());
        }
        if (boxAnimation6 != null) {
            boxAnimation6.update(Gdx.graphics.getDeltaTime());
        }

        if (openAnimation != null) {
            openAnimation.update(Gdx.graphics.getDeltaTime());
        }

        // 清除颜色和深度缓冲区
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // 绘制模型
        modelBatch.begin(camera);
        modelBatch.render(instances, environment);
        modelBatch.end();
    }

    /**
     * Must run before spawnBoxes or openBoxAt, which build ModelInstances from these models.
     */
    private void loadModels() {
        // 取出所有模型和音效
        closedBoxModel = assetManager.get("baoxiangdongzuoone.g3db", Model.class);
        openBoxModel = assetManager.get("baoxiangdongzuotwo.g3db", Model.class);
        openSound = assetManager.get("vic_open_box_sound.mp3", Sound.class);
        successSound = assetManager.get("vic_umbrella_success.mp3", Sound.class);
        loading = false;
    }

    /**
     * 创建新的盒子
     */
    private void spawnBoxes() {
        // Reuses parked boxes as they were, keeping their models and the existing animation
        // controllers. Only when none are parked are six new closed boxes created at fixed
        // positions.
        if (pendingInstances.size > 0) {
            instances.addAll(pendingInstances);
            pendingInstances.clear();
        } else {
            ModelInstance boxInstance1 = new ModelInstance(closedBoxModel);
            boxInstance1.transform.setToTranslation(-8.0f, 4.0f, -10.0f);
            instances.add(boxInstance1);
            ModelInstance boxInstance2 = new ModelInstance(closedBoxModel);
            boxInstance2.transform.setToTranslation(-8.0f, -5.0f, 0.0f);
            instances.add(boxInstance2);

            ModelInstance boxInstance3 = new ModelInstance(closedBoxModel);
            boxInstance3.transform.setToTranslation(-6.0f, -4.0f, -5.0f);
            instances.add(boxInstance3);

            ModelInstance boxInstance4 = new ModelInstance(closedBoxModel);
            boxInstance4.transform.setToTranslation(5.0f, 2.0f, -12.0f);
            instances.add(boxInstance4);

            ModelInstance boxInstance5 = new ModelInstance(closedBoxModel);
            boxInstance5.transform.setToTranslation(18.0f, -1.0f, -12.0f);
            instances.add(boxInstance5);

            ModelInstance boxInstance6 = new ModelInstance(closedBoxModel);
            boxInstance6.transform.setToTranslation(12.0f, -9.0f, -12.0f);
            instances.add(boxInstance6);


            // Loop count -1 repeats the closed model's first animation indefinitely.
            boxAnimation1 = new AnimationController(boxInstance1);
            boxAnimation1.setAnimation(closedBoxModel.animations.get(0).id, -1); // 循环播放
            boxAnimation2 = new AnimationController(boxInstance2);
            boxAnimation2.setAnimation(closedBoxModel.animations.get(0).id, -1); // 循环播放
            boxAnimation3 = new AnimationController(boxInstance3);
            boxAnimation3.setAnimation(closedBoxModel.animations.get(0).id, -1); // 循环播放
            boxAnimation4 = new AnimationController(boxInstance4);
            boxAnimation4.setAnimation(closedBoxModel.animations.get(0).id, -1); // 循环播放
            boxAnimation5 = new AnimationController(boxInstance5);
            boxAnimation5.setAnimation(closedBoxModel.animations.get(0).id, -1); // 循环播放
            boxAnimation6 = new AnimationController(boxInstance6);
            boxAnimation6.setAnimation(closedBoxModel.animations.get(0).id, -1); // 循环播放
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Empties both lists, then releases the asset manager, batch and sounds; each release is
     * null-checked, so this also copes with a scene whose create never ran.
     */
    @Override
    public void dispose() {
        clearInstances();
        if (assetManager != null) {
            assetManager.dispose();
        }
        if (modelBatch != null) {
            modelBatch.dispose();
        }

        if (openSound != null) {
            openSound.dispose();
        }
        if(successSound != null){
            successSound.dispose();
        }
    }

    /**
     * 将instances中的加载好的模型转移到pendingInstances
     */
    public void moveInstancesToPending() {
        // Parks the current boxes so the next resetBoxes brings them back unchanged instead of
        // rebuilding them; openedBoxes is left as it is.
        pendingInstances.addAll(instances);
        instances.clear();
    }

    /**
     * 清除instances和pendingInstances中的模型数据
     */
    public void clearInstances() {
        if (instances != null && instances.size > 0) {
            for (ModelInstance instance : instances) {
                instances.removeValue(instance, true);
            }
            instances.clear();
        }

        if (pendingInstances != null && pendingInstances.size > 0) {
            for (ModelInstance instance : pendingInstances) {
                pendingInstances.removeValue(instance, true);
            }
            pendingInstances.clear();
        }
    }

    /**
     * 生成所有的盒子，默认都是关闭
     */
    public void resetBoxes() {
        // When nothing is parked, loadModels must already have run, since new boxes are built from
        // closedBoxModel.
        spawnBoxes();
    }

    //射线碰撞校验，检测是否触碰了盒子
    //求射线与模型包围球是否相交
    private int pickBoxIndex(float screenX, float screenY, Array<ModelInstance> instances) {
        // Returns -1 when there is no camera yet or no box to test.
        if (camera == null || instances == null || instances.size == 0) {
            return -1;
        }

        Ray ray = camera.getPickRay(screenX, screenY);
        Vector3 center = new Vector3();
        Vector3 temp = new Vector3();
        Vector3 intersection = new Vector3();

        for (int i = 0; i < instances.size; i++) {
            ModelInstance instance = instances.get(i);

            // The sphere center is the first node's global position offset by the instance
            // position; for example, box 1 at (-8, 4, -10) with a node at the origin tests a
            // sphere centered at (-8, 4, -10).
            instance.nodes.get(0).globalTransform.getTranslation(center);
            instance.transform.getTranslation(temp);
            center.add(temp); // 合并安装位置和模型中心

            // Fixed radius 2; the first hit in list order wins, not the nearest one along the ray.
            if (Intersector.intersectRaySphere(ray, center, 2.0f, intersection)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Screen coordinates go straight into the pick ray. setListener must be called before any tap
     * hits a box, because both branches call the listener.
     */
    public void openBoxAt(float x, float y) {
        int openedBoxIndex = pickBoxIndex(x, y, instances);
        // 点击了box
        if (openedBoxIndex != -1) {
            //点击的box已经被打开
            if (openedBoxes.contains(openedBoxIndex)) {
                listener.onOpenedBoxTapped();
            } else {
                // 保存打开的盒子
                ModelInstance openedInstance = instances.get(openedBoxIndex);
                // The open-box instance takes the removed box's position and is inserted at the
                // same index, so the indices of all other boxes, including those stored in
                // openedBoxes, stay valid.
                Vector3 position = new Vector3();
                openedInstance.transform.getTranslation(position);
                instances.removeValue(openedInstance, true);
                ModelInstance newInstance = new ModelInstance(openBoxModel);
                newInstance.transform.setToTranslation(position);
                instances.insert(openedBoxIndex, newInstance);
                openAnimation = new AnimationController(newInstance);
                openAnimation.setAnimation(openBoxModel.animations.get(0).id, 1); // 播放一次动画
                playOpenSound();
                openedBoxes.add(openedBoxIndex);
                listener.onBoxOpened(openedBoxIndex);
            }
        }
    }

    public void clearOpenedBoxes() {
        openedBoxes.clear();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void playOpenSound() {
        if (openSound != null) {
            // 调用 stop() 停止正在播放的声音，确保 Sound 对象从初始状态开始播放。
            openSound.stop();
            // 调用 play() 从头开始播放声音文件。
            openSound.play();
        }
    }

    /**
     * Same stop-then-play pattern as playOpenSound; does nothing until loadModels has set the
     * sound.
     */
    public void playSuccessSound() {
        if (successSound != null) {
            successSound.stop();
            successSound.play();
        }
    }

    /**
     * Callbacks fired from openBoxAt: onOpenedBoxTapped for a tap on an index already in
     * openedBoxes, and onBoxOpened with the index just opened.
     */
    public interface Listener {
        public void onOpenedBoxTapped();

        public void onBoxOpened(int boxIndex);
    }
}
