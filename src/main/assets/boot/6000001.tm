{"node":[{"id":"6000001","title":"Animals","nodetype":"group","node":[
 {"id":"v101","title":"Cat Song","nodetype":"video","imgDefaultId":"yt101","duration":"2:10"},
 {"id":"v102","title":"Dog Song","nodetype":"video","imgDefaultId":"yt102","duration":"2:40"},
 {"id":"v103","title":"Duck Song","nodetype":"video","imgDefaultId":"yt103","duration":"2:05"},
 {"id":"6000002","title":"More","nodetype":"group"}]}]}
